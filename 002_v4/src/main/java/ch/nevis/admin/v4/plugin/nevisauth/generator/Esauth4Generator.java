/*
 * Builds the esauth4.xml artifact from generation requirements held by a RequirementsAggregator
 * and marshals it with a fixed doctype header. generate first reads the sort setting.
 * prepareAuthStates then creates one empty AuthState per name, so domains, result conditions and
 * property refs can look states up before those states are filled. generateEsauthServer builds
 * each section on one server bean, creating domains before states, because domain entries hold the
 * cached AuthState objects that generateAuthState later fills in place. Once every state exists,
 * finisher chains replace __NEXT__ placeholders; when sorting is on, states are reordered
 * breadth-first from the domain entries and unreachable ones are dropped. The same
 * AuthorshipTracker is handed to every requirementsToBean call and to marshall.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.jaxb.esauth4.Arg;
import ch.nevis.admin.v4.jaxb.esauth4.AuditService;
import ch.nevis.admin.v4.jaxb.esauth4.AuthEngine;
import ch.nevis.admin.v4.jaxb.esauth4.AuthState;
import ch.nevis.admin.v4.jaxb.esauth4.CustomField;
import ch.nevis.admin.v4.jaxb.esauth4.Domain;
import ch.nevis.admin.v4.jaxb.esauth4.Entry;
import ch.nevis.admin.v4.jaxb.esauth4.EsauthServer;
import ch.nevis.admin.v4.jaxb.esauth4.EventsData;
import ch.nevis.admin.v4.jaxb.esauth4.Field;
import ch.nevis.admin.v4.jaxb.esauth4.Gui;
import ch.nevis.admin.v4.jaxb.esauth4.GuiElem;
import ch.nevis.admin.v4.jaxb.esauth4.GuiGroup;
import ch.nevis.admin.v4.jaxb.esauth4.KeyObject;
import ch.nevis.admin.v4.jaxb.esauth4.KeyStore;
import ch.nevis.admin.v4.jaxb.esauth4.LocalOutOfContextDataStore;
import ch.nevis.admin.v4.jaxb.esauth4.LocalSessionStore;
import ch.nevis.admin.v4.jaxb.esauth4.Mapping;
import ch.nevis.admin.v4.jaxb.esauth4.Method;
import ch.nevis.admin.v4.jaxb.esauth4.Property;
import ch.nevis.admin.v4.jaxb.esauth4.PropertyRef;
import ch.nevis.admin.v4.jaxb.esauth4.RESTService;
import ch.nevis.admin.v4.jaxb.esauth4.RadiusAttribute;
import ch.nevis.admin.v4.jaxb.esauth4.RadiusInput;
import ch.nevis.admin.v4.jaxb.esauth4.RadiusResponse;
import ch.nevis.admin.v4.jaxb.esauth4.RadiusService;
import ch.nevis.admin.v4.jaxb.esauth4.RemoteOutOfContextDataStore;
import ch.nevis.admin.v4.jaxb.esauth4.RemoteSessionStore;
import ch.nevis.admin.v4.jaxb.esauth4.Response;
import ch.nevis.admin.v4.jaxb.esauth4.ResultCond;
import ch.nevis.admin.v4.jaxb.esauth4.Selector;
import ch.nevis.admin.v4.jaxb.esauth4.SessionCoordinator;
import ch.nevis.admin.v4.jaxb.esauth4.SessionIndexing;
import ch.nevis.admin.v4.jaxb.esauth4.Signer;
import ch.nevis.admin.v4.jaxb.esauth4.TokenAssembler;
import ch.nevis.admin.v4.jaxb.esauth4.TokenSpec;
import ch.nevis.admin.v4.jaxb.esauth4.WebService;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.RequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;
import ch.nevis.admin.v4.plugin.base.generation.util.XMLHelper;

import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

public class Esauth4Generator {
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(Esauth4Generator.class);

    /**
     * Doctype line passed to marshall as additional header text for the written file.
     */
    private static final String ADDITIONAL_HEADERS = "<!DOCTYPE esauth-server SYSTEM \"/opt/nevisauth/dtd/esauth4.dtd\">";

    /**
     * Marker for a ResultCond next target that is unknown while the state is built. addNext later
     * replaces any next value ending with this text by the name of the real following state, once
     * the finisher chains are linked.
     */
    public static final String NEXT_PLACEHOLDER = "__NEXT__";

    private static final String KEYSTORE = "KeyStore";
    private static final String LOCAL_SESSION_STORE = "LocalSessionStore";
    private static final String REMOTE_SESSION_STORE = "RemoteSessionStore";
    private static final String SESSION_INDEXING = "SessionIndexing";
    private static final String TOKEN_ASSEMBLER = "TokenAssembler";

    /**
     * Key handed to XMLHelper.mustSort. Its result is passed as the sort flag to the grouping
     * calls for states, domains, entries and result conditions, and it decides whether states are
     * graph-sorted.
     */
    private static final String SORTED_VARIABLE = "__esauth4.xml_sorted";

    /**
     * Set at the start of every generate call and read throughout the same run, so it must be
     * assigned before prepareAuthStates runs.
     */
    private boolean sortedXML;

    /**
     * One AuthState per name, created empty by prepareAuthStates and filled later by
     * generateAuthState. Top-level states are inserted first, then the states of each domain. Both
     * share one name space, so a later state with the same name replaces the earlier object.
     */
    private final Map<String, AuthState> authStateCache = new LinkedHashMap<>();
    /**
     * Signature each state is generated from, keyed like authStateCache. The insertion order of
     * this map is the order in which states are appended to the AuthEngine.
     */
    private final Map<String, Signature> authStateSignatures = new LinkedHashMap<>();

    private final RequirementsAggregator aggregator;
    private final AuthorshipTracker authors = new AuthorshipTracker();
    /**
     * Per-domain list of states that carry an AUTH_DONE finisher, in generation order.
     * prepareAuthStates seeds an empty list for every domain, so generateAuthState can append to
     * it without a null check.
     */
    private Map<String, List<AuthState>> doneFinishers = new LinkedHashMap<>();

    Esauth4Generator(RequirementsAggregator aggregator) {
        this.aggregator = aggregator;
    }

    /**
     * Order matters here. sortedXML must be set before prepareAuthStates reads it, and the state
     * cache must exist before any section refers to states. The restart command is attached to
     * changes of the artifact.
     */
    public void generate(Directory conf, CommandInstruction restartCommand) {
        sortedXML = XMLHelper.getInstance().mustSort(SORTED_VARIABLE, true);

        LOG.debug("generating esauth4.xml");

        Artifact artifact = conf
                .artifact("esauth4.xml")
                .owner("nvauser")
                .group("nvbgroup");

        prepareAuthStates();

        EsauthServer esauthServer = generateEsauthServer();
        XMLHelper.getInstance().marshall(esauthServer, artifact, ADDITIONAL_HEADERS, authors);

        artifact.onFileChange(restartCommand);
    }

    /**
     * Registers placeholders in two passes: states directly under AuthState, then states nested
     * under each Domain. Registering up front lets entries, ResultCond next values and
     * PropertyRefs be checked against names that are generated later, and it gives every reference
     * the same object instance.
     */
    private void prepareAuthStates() {
        String authStateNode = "AuthState";
        for (String authStateName : aggregator.groupRequirementsByKey(at(authStateNode), sortedXML).keySet()) {
            Signature authStateSignature = at(authStateNode, authStateName);
            authStateSignatures.put(authStateName, authStateSignature);
            AuthState authState = new AuthState();
            authStateCache.put(authStateName, authState);
        }

        for (String domainName : aggregator.groupRequirementsByKey(at("Domain"), sortedXML).keySet()) {
            // putIfAbsent keeps an existing list if the same domain key is seen again.
            doneFinishers.putIfAbsent(domainName, new ArrayList<>());
            Signature domainSignature = at("Domain", domainName);

            for (String authStateName : aggregator.groupRequirementsByKey(domainSignature.at(authStateNode), sortedXML).keySet()) {
                Signature authStateSignature = domainSignature.at(authStateNode, authStateName);
                authStateSignatures.put(authStateName, authStateSignature);
                AuthState authState = new AuthState();
                authStateCache.put(authStateName, authState);
            }
        }
    }

    /**
     * Each section method adds its part to the same server bean. The instance attribute is the
     * primary name of the current deployment host. generateAuthEngine relies on authStateCache
     * having been prepared already.
     */
    private EsauthServer generateEsauthServer() {
        EsauthServer esauthServer = new EsauthServer();
        esauthServer.setInstance(DeploymentHosts.getCurrent().getPrimaryName());
        generateSessionCoordinator(esauthServer);
        generateOutOfContextDataStore(esauthServer);
        generateAuthEngine(esauthServer);
        generateAuditServices(esauthServer);
        generateRESTServices(esauthServer);
        generateWebServices(esauthServer);
        generateRadiusServices(esauthServer);
        return esauthServer;
    }

    /**
     * Coordinator attributes come from requirements at SessionCoordinator. Its children are built
     * under the same signature, so their keys nest below it.
     */
    private void generateSessionCoordinator(EsauthServer esauthServer) {
        SessionCoordinator sessionCoordinator = new SessionCoordinator();
        Signature sessionCoordinatorSignature = at("SessionCoordinator");
        aggregator.requirementsToBean(sessionCoordinatorSignature, sessionCoordinator, authors);
        esauthServer.setSessionCoordinator(sessionCoordinator);

        generateSessionIndexing(sessionCoordinator, sessionCoordinatorSignature);
        generateLocalSessionStore(sessionCoordinator, sessionCoordinatorSignature);
        generateRemoteSessionStore(sessionCoordinator, sessionCoordinatorSignature);
        generateTokenAssemblers(sessionCoordinator, sessionCoordinatorSignature);
        generateKeyStores(sessionCoordinator, sessionCoordinatorSignature);
    }

    /**
     * Each key overwrites the coordinator's single SessionIndexing, so with several keys only the
     * bean built for the last key remains.
     */
    private void generateSessionIndexing(SessionCoordinator sessionCoordinator, Signature parent) {
        for (String name : aggregator.groupRequirementsByKey(parent.at(SESSION_INDEXING)).keySet()) {
            Signature ownSignature = parent.at(SESSION_INDEXING, name);
            LOG.debug("generating " + SESSION_INDEXING);
            SessionIndexing sessionIndexing = new SessionIndexing();
            aggregator.requirementsToBean(ownSignature, sessionIndexing, authors);
            sessionCoordinator.setSessionIndexing(sessionIndexing);
        }
    }

    /**
     * Single slot, as in generateSessionIndexing: with several keys, the store of the last key is
     * kept.
     */
    private void generateLocalSessionStore(SessionCoordinator sessionCoordinator, Signature parent) {
        for (String name : aggregator.groupRequirementsByKey(parent.at(LOCAL_SESSION_STORE)).keySet()) {
            Signature ownSignature = parent.at(LOCAL_SESSION_STORE, name);
            LOG.debug("generating " + LOCAL_SESSION_STORE);
            LocalSessionStore localSessionStore = new LocalSessionStore();
            aggregator.requirementsToBean(ownSignature, localSessionStore, authors);
            sessionCoordinator.setLocalSessionStore(localSessionStore);
        }
    }

    /**
     * Single slot, as in generateSessionIndexing: with several keys, the store of the last key is
     * kept.
     */
    private void generateRemoteSessionStore(SessionCoordinator sessionCoordinator, Signature parent) {
        for (String name : aggregator.groupRequirementsByKey(parent.at(REMOTE_SESSION_STORE)).keySet()) {
            Signature ownSignature = parent.at(REMOTE_SESSION_STORE, name);
            LOG.debug("generating " + REMOTE_SESSION_STORE);
            RemoteSessionStore remoteSessionStore = new RemoteSessionStore();
            aggregator.requirementsToBean(ownSignature, remoteSessionStore, authors);
            sessionCoordinator.setRemoteSessionStore(remoteSessionStore);
        }
    }

    /**
     * Builds one assembler per key, named by that key. The default Selector, the assembler
     * attributes, the TokenSpec with its Fields and the Signer are each read from a child
     * signature of the assembler.
     */
    private void generateTokenAssemblers(SessionCoordinator sessionCoordinator, Signature parent) {
        for (String name : aggregator.groupRequirementsByKey(parent.at(TOKEN_ASSEMBLER)).keySet()) {
            Signature ownSignature = parent.at(TOKEN_ASSEMBLER, name);
            LOG.debug("generating " + TOKEN_ASSEMBLER + " '{}'", name);
            TokenAssembler tokenAssembler = new TokenAssembler();
            tokenAssembler.setName(name);

            // default Selector
            Selector selector = new Selector();
            // Set before requirementsToBean runs, so any values applied from the Selector
            // requirements come after this default.
            selector.setDefault("true");
            aggregator.requirementsToBean(ownSignature.at("Selector"), selector, authors);
            tokenAssembler.getSelector().add(selector);

            // The assembler's own attributes are applied after its name has been set from the key.
            aggregator.requirementsToBean(ownSignature, tokenAssembler, authors);

            TokenSpec tokenSpec = new TokenSpec();
            aggregator.requirementsToBean(ownSignature.at("TokenSpec"), tokenSpec, authors);
            tokenAssembler.setTokenSpec(tokenSpec);

            // Fields are added through getTokenSpec after setTokenSpec, so they land in the
            // TokenSpec built just above.
            for (String fieldName : aggregator.groupRequirementsByKey(ownSignature.at("Field")).keySet()) {
                Field field = generateField(ownSignature, fieldName);
                tokenAssembler.getTokenSpec().getField().add(field);
            }

            Signer signer = new Signer();
            aggregator.requirementsToBean(ownSignature.at("Signer"), signer, authors);
            tokenAssembler.setSigner(signer);

            sessionCoordinator.getTokenAssembler().add(tokenAssembler);
        }
    }

    /**
     * Each keystore is named by its key. Its KeyObjects come from keys nested under that
     * keystore's signature.
     */
    private void generateKeyStores(SessionCoordinator sessionCoordinator, Signature parent) {
        for (String name : aggregator.groupRequirementsByKey(parent.at(KEYSTORE)).keySet()) {
            LOG.debug("generating keystore '{}'", name);
            KeyStore keyStore = new KeyStore();
            keyStore.setName(name);

            Signature ownSignature = parent.at(KEYSTORE, name);
            aggregator.requirementsToBean(ownSignature, keyStore, authors);
            generateKeyObjects(keyStore, ownSignature);

            sessionCoordinator.getKeyStore().add(keyStore);
        }
    }

    /**
     * Builds exactly one out-of-context data store and adds it to the server's shared list for
     * local or remote stores.
     */
    private void generateOutOfContextDataStore(EsauthServer esauthServer) {
        Object oocds;
        Signature oocdsSignature = at("RemoteOutOfContextDataStore");
        Map<String, List<GenerationRequirement>> requirements = aggregator.groupRequirementsByKey(oocdsSignature);

        // Remote is chosen whenever any requirement exists under RemoteOutOfContextDataStore.
        // Otherwise the signature is switched, so the attributes come from
        // LocalOutOfContextDataStore.
        if (requirements.isEmpty()) {
            LOG.debug("generating LocalOutOfContextDataStore");
            oocds = new LocalOutOfContextDataStore();
            oocdsSignature = at("LocalOutOfContextDataStore");
        } else {
            LOG.debug("generating RemoteOutOfContextDataStore");
            oocds = new RemoteOutOfContextDataStore();
        }

        aggregator.requirementsToBean(oocdsSignature, oocds, authors);

        // In the local case the map is empty, so this loop only runs for remote stores, applying
        // each key's child signature onto the same bean.
        for (String name : requirements.keySet()) {
            Signature ownSignature = oocdsSignature.at(name);
            aggregator.requirementsToBean(ownSignature, oocds, authors);
        }

        esauthServer.getLocalOutOfContextDataStoreOrRemoteOutOfContextDataStore().add(oocds);
    }

    /**
     * Domains must be generated before auth states. graphSortAuthStates walks the domain entries,
     * and those entries already hold the cached AuthState objects that generateAuthStates fills.
     */
    private void generateAuthEngine(EsauthServer esauthServer) {
        AuthEngine authEngine = new AuthEngine();
        Signature signature = at("AuthEngine");
        aggregator.requirementsToBean(signature, authEngine, authors);
        esauthServer.setAuthEngine(authEngine);
        generateDomains(authEngine);
        generateAuthStates(authEngine);
        generateEventsData(authEngine);
    }

    /**
     * Uses the top-level EventsData signature directly. With no CustomField keys, the method
     * returns early and no EventsData element is set on the engine.
     */
    private void generateEventsData(AuthEngine authEngine) {
        Signature parent = Signature.of("EventsData");
        Signature customFieldsSig = parent.at("CustomField");
        Map<String,List<GenerationRequirement>> map =  aggregator.groupRequirementsByKey(customFieldsSig);

        if (map.isEmpty()) {
            return;
        }

        EventsData eventsData = new EventsData();
        List<CustomField> customFields = eventsData.getCustomField();
        for (String fieldName : map.keySet()) {
            CustomField customField = generateCustomField(parent, fieldName);
            customFields.add(customField);
        }

        authEngine.setEventsData(eventsData);
    }

    /**
     * A missing value is reported as an error issue, but the field is still returned and added to
     * the list.
     */
    private CustomField generateCustomField(Signature parent, String fieldName) {
        LOG.debug("generating CustomField 'name={}'",  fieldName);
        CustomField customField = new CustomField();
        customField.setName(fieldName);
        Signature ownSignature = parent.at("CustomField", fieldName);
        aggregator.requirementsToBean(ownSignature, customField, authors);
        if (customField.getValue() == null) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                    .detail("CustomField (name='{}') is missing required attribute 'value'", customField.getName());
        }
        return customField;
    }

    /**
     * Default is set to false before requirements are applied, so a domain's own requirements come
     * after it. Entries are generated per domain right after its attributes.
     */
    private void generateDomains(AuthEngine authEngine) {
        for (String domainName : aggregator.groupRequirementsByKey(at("Domain"), sortedXML).keySet()) {
            LOG.debug("generating domain '{}'", domainName);
            Domain domain = new Domain();
            domain.setName(domainName);
            domain.setDefault("false");

            Signature domainSignature = at("Domain", domainName);
            aggregator.requirementsToBean(domainSignature, domain, authors);
            generateDomainEntries(domain, domainSignature);
            authEngine.getDomain().add(domain);
        }
    }


    /**
     * Each KeyObject key below the keystore becomes one KeyObject, added in key order.
     */
    private void generateKeyObjects(KeyStore keyStore, Signature parent) {
        Signature keyObjectsSignature = parent.at("KeyObject");
        for (String keyObjectName : aggregator.groupRequirementsByKey(keyObjectsSignature).keySet()) {
            KeyObject keyObject = generateKeyObject(parent, keyObjectName);
            keyStore.getKeyObject().add(keyObject);
        }
    }

    /**
     * States are appended in the order of authStateSignatures. Finisher chains are linked after
     * every state has its ResultConds, because linking rewrites those lists. Sorting comes last
     * because it follows the finished next values.
     */
    private void generateAuthStates(AuthEngine authEngine) {
        List<AuthState> authStates = authEngine.getAuthState();
        for (Map.Entry<String, Signature> entry : authStateSignatures.entrySet()) {
            String authStateName = entry.getKey();
            AuthState authState = generateAuthState(authStateName, entry.getValue());
            authStates.add(authState);
        }

        generateDoneFinisherStates();

        if (sortedXML) {
            graphSortAuthStates(authEngine);
        }
    }

    private void generateDoneFinisherStates() {
        for (Map.Entry<String, List<AuthState>> entry : doneFinishers.entrySet()) {
            String domain = entry.getKey();
            List<AuthState> finisherStates = entry.getValue();
            generateDoneFinisherState(domain, finisherStates);
        }
    }

    /**
     * Chains the finisher states of one domain between two named states. Example: for domain D
     * with finishers A then B, placeholder conds of D_Prepare_Done point to A, those of A to B,
     * and those of B to D_Auth_Done. Without D_Prepare_Done, nothing is linked and the
     * placeholders stay.
     */
    private void generateDoneFinisherState(String domain, List<AuthState> finisherStates) {
        String startName = domain + "_Prepare_Done";
        AuthState firstState = authStateCache.get(startName);
        if (firstState == null) {
            LOG.debug("Missing AuthState '{}' to start finisher sequence for Domain '{}'", startName, domain);
            return;
        }

        // If no _Auth_Done state exists, lastState is null and the final addNext throws
        // NullPointerException from requireNonNull.
        AuthState lastState = authStateCache.get(domain + "_Auth_Done");
        AuthState currentState = firstState;
        for (AuthState nextState : finisherStates) {
            addNext(currentState, nextState);
            currentState = nextState;
        }
        addNext(currentState, lastState);
    }

    /**
     * Rewrites every ResultCond of current whose next ends with the placeholder to point at next
     * by name. Conds with another or a null next stay. Example: conds default→__NEXT__ and
     * error→Fail become default→A and error→Fail.
     */
    private static void addNext(AuthState current, AuthState next) {
        Objects.requireNonNull(current);
        Objects.requireNonNull(next);

        List<ResultCond> currentResultCond = current.getResultCond();
        for (ResultCond resultCond : currentResultCond) {
            String nextObject = resultCond.getNext();
            if (nextObject != null && nextObject.endsWith(NEXT_PLACEHOLDER)) {
                resultCond.setNext(next.getName());
            }
        }
    }

    /**
     * Reorders the engine's state list in place. For each domain entry in domain order, it runs a
     * breadth-first walk, then drops states never reached. Example: list [X, A, B], one entry at
     * A, A's cond next B: A moves to index 0, B to index 1, giving [A, B, X]. X is then removed
     * with an INFO issue.
     */
    private static void graphSortAuthStates(AuthEngine authEngine) {
        List<AuthState> stateListAlias = authEngine.getAuthState(); // we change the list in-place
        Set<AuthState> seen = new HashSet<>();
        // Shared across roots, so states reached from a later entry are placed after all states
        // reached from earlier entries. States already seen keep their first position.
        int injectionIdx = 0;

        for (Domain domain : authEngine.getDomain()) {
            for (Entry entryPoint : domain.getEntry()) {
                // The entry's state is the object set by generateDomainEntries: a cached
                // AuthState, or null, which graphSortAuthStatesFromRoot skips.
                AuthState entryState = (AuthState) entryPoint.getState();
                injectionIdx = graphSortAuthStatesFromRoot(entryState, stateListAlias, seen, injectionIdx);
            }
        }

        removeUnusedStates(stateListAlias, seen);
    }

    /**
     * Unused states are collected first, so one issue is raised per removed state before the list
     * changes.
     */
    private static void removeUnusedStates(List<AuthState> stateList, Set<AuthState> seen) {
        Set<AuthState> missing = stateList.stream()
                .filter(it -> !seen.contains(it))
                .collect(Collectors.toSet());

        for (AuthState state : missing) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.INFO, IssueCode.GENERATION_UNEXPECTED_FORMAT)
                    .detail("AuthState (name='{}') is not used and has been removed", state.getName())
                    .source(SourceType.PATTERN, Current.generationContext().getDeployablePatternId());
        }

        stateList.removeAll(missing);
    }

    private static int graphSortAuthStatesFromRoot(AuthState root, List<AuthState> authStates, Set<AuthState> seen, int injectionIdx) {
        // States are looked up by their written name; a ResultCond next or PropertyRef name that
        // names no state, like an entry without state, is skipped. The map is rebuilt for each root
        // because the list is reordered between calls.
        Map<String, AuthState> cache = new HashMap<>();
        for (AuthState authState : authStates) {
            cache.put(authState.getName(), authState);
        }

        Queue<AuthState> queue = new ArrayDeque<>();
        // The root is marked seen when it is queued, so a root already reached from an earlier
        // entry is not placed a second time.
        if (root != null && !seen.contains(root)) {
            seen.add(root);
            queue.add(root);
        }

        while (!queue.isEmpty()) {
            AuthState currentState = queue.remove();

            // Moving each dequeued state to injectionIdx places states at the front of the list in
            // breadth-first order. Everything at or after injectionIdx is not yet placed.
            authStates.remove(currentState);
            authStates.add(injectionIdx++, currentState);

            List<ResultCond> resultConds = currentState.getResultCond();
            for (ResultCond cond : resultConds) {
                String next = cond.getNext();
                // Every ResultCond must carry a next value by now; a null one throws
                // NullPointerException.
                Objects.requireNonNull(next);
                AuthState referencedState = cache.get(next);
                if (referencedState != null && referencedState != currentState && !queue.contains(referencedState) && !seen.contains(referencedState)) {
                    seen.add(referencedState);
                    queue.add(referencedState);
                }
            }

            // A PropertyRef target also counts as reachable, so a state used only through a
            // PropertyRef is kept and not removed.
            if (currentState.getPropertyRef() != null) {
                String name = currentState.getPropertyRef().getName();
                Objects.requireNonNull(name);
                AuthState referencedState = cache.get(name);
                if (referencedState != null && referencedState != currentState && !queue.contains(referencedState) && !seen.contains(referencedState)) {
                    seen.add(referencedState);
                    queue.add(referencedState);
                }
            }
        }
        return injectionIdx;
    }

    /**
     * Entry keys are sorted by string value after grouping, so entry order does not depend on
     * sortedXML. A key has the form method or method---selector.
     */
    private void generateDomainEntries(Domain domain, Signature domainSignature) {
        List<String> entryKeys = new ArrayList<>(aggregator.groupRequirementsByKey(domainSignature.at("Entry"), sortedXML).keySet());
        Collections.sort(entryKeys);

        for (String entryKey : entryKeys) {
            String method = getMethod(entryKey);
            Signature entrySig = domainSignature.at("Entry", entryKey);
            // Kept only to find who wrote the State value, for the error raised when the target is
            // missing.
            List<GenerationRequirement> requirements = aggregator.find(entrySig.at("State"));
            String authStateName = getState(domainSignature,entryKey);
            String selector = getSelector(entryKey);

            LOG.debug("found entry (method '{}', state '{}', selector '{}')", method, authStateName, selector);

            Entry entry = new Entry();
            entry.setMethod(method);

            // A null name from getState also finds nothing here. The entry is still added, with a
            // null state, after the error is raised on each author.
            AuthState target = this.authStateCache.get(authStateName);
            if (target == null) {
                List<RequirementAuthor> requirementAuthors = getAuthors(requirements);
                String errorMessage = MessageFormat.format("AuthState ''{0}'' referenced by Domain ''{1}'' not found", authStateName, domain.getName());
                for (RequirementAuthor author : requirementAuthors) {
                    author.raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING, errorMessage);
                }
            }

            entry.setState(target);
            if (selector != null) {
                entry.setSelector(selector);
            }

            domain.getEntry().add(entry);
        }
    }

    /**
     * The key becomes the service class. Only Property children are read; no attributes are
     * applied to the service itself.
     */
    private void generateAuditServices(EsauthServer esauthServer) {
        Signature sig = at("AuditService");
        for (String name : aggregator.groupRequirementsByKey(sig).keySet()) {
            AuditService auditService = new AuditService();
            auditService.setClazz(name);
            Signature ownSig = at("AuditService", name);

            for (String propertyName : aggregator.groupRequirementsByKey(ownSig.at("Property")).keySet()) {
                LOG.debug("generating property '{}' for AuditService '{}'", propertyName, name);
                Property property = generateProperty(ownSig, propertyName);
                auditService.getProperty().add(property);
            }

            esauthServer.getAuditService().add(auditService);
        }
    }

    /**
     * One RESTService per key, named by the key, with attributes applied and then Property
     * children added in key order.
     */
    private void generateRESTServices(EsauthServer esauthServer) {
        Signature restServicesSig = at("RESTService");
        for (String name : aggregator.groupRequirementsByKey(restServicesSig).keySet()) {
            LOG.debug("generating RESTService '{}'", name);
            Signature ownSig = at("RESTService", name);
            RESTService restService = new RESTService();
            restService.setName(name);
            aggregator.requirementsToBean(ownSig, restService, authors);

            for (String propertyName : aggregator.groupRequirementsByKey(ownSig.at("Property")).keySet()) {
                LOG.debug("generating property '{}' for RESTService '{}'", propertyName, name);
                Property property = generateProperty(ownSig, propertyName);
                restService.getProperty().add(property);
            }

            esauthServer.getRESTService().add(restService);
        }
    }

    /**
     * One WebService per key. Its Mapping children are added first, then its Method children, then
     * its Property children, each group in key order.
     */
    private void generateWebServices(EsauthServer esauthServer) {
        Signature webServicesSig = at("WebService");

        for (String name : aggregator.groupRequirementsByKey(webServicesSig).keySet()) {
            LOG.debug("generating WebService '{}'", name);
            Signature ownSig = at("WebService", name);
            WebService webService = new WebService();
            webService.setName(name);
            aggregator.requirementsToBean(ownSig, webService, authors);

            // Mapping and Method keys only group requirements; the bean content comes entirely
            // from requirementsToBean on the child signature.
            for (String mappingKey : aggregator.groupRequirementsByKey(ownSig.at("Mapping")).keySet()) {
                LOG.debug("generating Mapping '{}' for WebService '{}'", mappingKey, name);
                Signature propertySig = ownSig.at("Mapping", mappingKey);
                Mapping mapping = new Mapping();
                aggregator.requirementsToBean(propertySig, mapping, authors);
                webService.getMapping().add(mapping);
            }

            for (String methodName : aggregator.groupRequirementsByKey(ownSig.at("Method")).keySet()) {
                LOG.debug("generating Method '{}' for WebService '{}'", methodName, name);
                Signature propertySig = ownSig.at("Method", methodName);
                Method method = new Method();
                aggregator.requirementsToBean(propertySig, method, authors);
                webService.getMethod().add(method);
            }

            for (String propertyName : aggregator.groupRequirementsByKey(ownSig.at("Property")).keySet()) {
                LOG.debug("generating property '{}' for WebService '{}'", propertyName, name);
                Property property = generateProperty(ownSig, propertyName);
                webService.getProperty().add(property);
            }

            esauthServer.getWebService().add(webService);
        }
    }

    /**
     * Shared by services, key objects and auth states. It reads the requirements at Property with
     * the given name below the parent.
     */
    private Property generateProperty(Signature parentSignature, String propertyName) {
        Signature propertySig = parentSignature.at("Property", propertyName);
        Property property = new Property();
        aggregator.requirementsToBean(propertySig, property, authors);
        return property;
    }

    /**
     * One RadiusService per key. Its RadiusInputs are added first, then its RadiusResponses, each
     * response carrying its own RadiusAttributes.
     */
    private void generateRadiusServices(EsauthServer esauthServer) {
        Signature signatures = at("RadiusService");
        for (String name : aggregator.groupRequirementsByKey(signatures).keySet()) {
            LOG.debug("generating RadiusService '{}'", name);

            Signature ownSig = at("RadiusService", name);
            RadiusService radiusService = new RadiusService();
            // The key becomes the SSO domain attribute before requirements are applied to the
            // bean.
            radiusService.setSSODomain(name);
            aggregator.requirementsToBean(ownSig, radiusService, authors);

            for (String inputName : aggregator.groupRequirementsByKey(ownSig.at("RadiusInput")).keySet()) {
                Signature inputSig = ownSig.at("RadiusInput", inputName);
                RadiusInput input = new RadiusInput();
                aggregator.requirementsToBean(inputSig, input, authors);
                radiusService.getRadiusInput().add(input);
            }

            for (String responseName : aggregator.groupRequirementsByKey(ownSig.at("RadiusResponse")).keySet()) {
                Signature responseSig = ownSig.at("RadiusResponse", responseName);
                RadiusResponse response = new RadiusResponse();
                aggregator.requirementsToBean(responseSig, response, authors);

                for (String attributeName : aggregator.groupRequirementsByKey(responseSig.at("RadiusAttribute")).keySet()) {
                    Signature attributeSig = responseSig.at("RadiusAttribute", attributeName);
                    RadiusAttribute attribute = new RadiusAttribute();
                    aggregator.requirementsToBean(attributeSig, attribute, authors);
                    response.getRadiusAttribute().add(attribute);
                }
                radiusService.getRadiusResponse().add(response);
            }
            esauthServer.getRadiusService().add(radiusService);
        }
    }

    /**
     * Reads the first State requirement under the entry as a string. Returns null when none
     * exists, which generateDomainEntries then reports as a missing state.
     */
    private String getState(Signature domainSignature, String entryKey) {
        Signature entrySig = domainSignature.at("Entry", entryKey);
        Optional<GenerationRequirement> gr = aggregator.findFirst(entrySig.at("State"));

        if (gr.isEmpty()) {
            return null;
        }

        GenerationRequirement requirement = gr.get();
        return requirement.getValue().asString();
    }

    /**
     * Example: 'authenticate---mobile' yields selector 'mobile', and a key without '---' yields
     * null. Only the second part is used, so 'a---b---c' yields 'b'.
     */
    private static String getSelector(String entryKey) {
        if (entryKey.contains("---")) {
            String[] parts = entryKey.split("---");
            return parts[1];
        }

        return null;
    }

    /**
     * Mirrors getSelector: 'authenticate---mobile' yields 'authenticate', and a key without '---'
     * is returned unchanged as the method.
     */
    private static String getMethod(String entryKey) {
        if (entryKey.contains("---")) {
            String[] parts = entryKey.split("---");
            return parts[0];
        }

        return entryKey;
    }

    /**
     * A missing certificate is reported as an error issue. The key object is still built, Property
     * children are added and the object is returned.
     */
    private KeyObject generateKeyObject(Signature parent, String keyObjectId) {
        LOG.debug("generating " + KeyObject.class.getSimpleName() + " '{}'", keyObjectId);
        KeyObject keyObject = new KeyObject();
        Signature ownSig = parent.at(KeyObject.class.getSimpleName(), keyObjectId);
        aggregator.requirementsToBean(ownSig, keyObject, authors);
        if (keyObject.getCertificate() == null) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                    .detail("KeyObject (id='{}') is missing required attribute 'certificate'", keyObjectId);
        }

        for (String propertyName : aggregator.groupRequirementsByKey(ownSig.at(Property.class.getSimpleName())).keySet()) {
            LOG.debug("generating property '{}' for " + KeyObject.class.getSimpleName() + " '{}'", propertyName, keyObjectId);
            Property property = generateProperty(ownSig, propertyName);
            keyObject.getProperty().add(property);
        }
        return keyObject;
    }

    /**
     * Fills the AuthState created by prepareAuthStates in place, so objects already referenced by
     * entries receive the data. Name and Clazz are read as required values; the optional
     * attributes are set only when present.
     */
    private AuthState generateAuthState(String authStateName, Signature authStateSignature) {
        AuthState authState = authStateCache.get(authStateName);
        LOG.debug("generating AuthState '{}'", authStateName);

        authStateSignatures.put(authStateName, authStateSignature);

        authState.setName(aggregator.requiredStringValue(authStateSignature.at("Name")));
        String className = aggregator.requiredStringValue(authStateSignature.at("Clazz"));
        authState.setClazz(className);
        aggregator.stringValue(authStateSignature.at("Final")).ifPresent(authState::setFinal);
        aggregator.stringValue(authStateSignature.at("ResumeState")).ifPresent(authState::setResumeState);
        aggregator.stringValue(authStateSignature.at("ClassPath")).ifPresent(authState::setClassPath);
        aggregator.stringValue(authStateSignature.at("ClassLoadStrategy")).ifPresent(authState::setClassLoadStrategy);
        aggregator.stringValue(authStateSignature.at("AuthLevel")).ifPresent(authState::setAuthLevel);

        // Only the AUTH_DONE finisher type is accepted; any other key stops generation with a
        // PluginRuntimeException.
        for (String type : aggregator.groupRequirementsByKey(authStateSignature.at("Finisher")).keySet()) {
            if (!"AUTH_DONE".equals(type)) {
                throw new PluginRuntimeException("Unsupported finisher type: " + type);
            }

            String domainName = authStateSignature.element(0).split(":")[1]; // "Domain:name" -> "name"
            // The state joins its domain's finisher chain in generation order, and
            // generateDoneFinisherState links the chain later.
            doneFinishers.get(domainName).add(authState);

            Signature finisherSig = authStateSignature.at("Finisher", type);
            // Without a Result requirement, the placeholder cond is named default.
            String result = aggregator.stringValue(finisherSig.at("Result")).orElse("default");

            ResultCond resultCond = new ResultCond();
            resultCond.setName(result);
            resultCond.setNext(NEXT_PLACEHOLDER);
            authState.getResultCond().add(resultCond);
        }

        // Explicit ResultConds are appended after any finisher cond, in key order.
        for (String resultCondName : aggregator.groupRequirementsByKey(authStateSignature.at("ResultCond"), sortedXML).keySet()) {
            ResultCond resultCond = generateResultCond(authStateSignature, resultCondName);
            authState.getResultCond().add(resultCond);
        }

        // Each key replaces the single Response, so only the last key's response remains on the
        // state.
        for (String responseValue : aggregator.groupRequirementsByKey(authStateSignature.at("Response")).keySet()) {
            Response response = generateResponse(authStateSignature, responseValue);
            authState.setResponse(response);
        }

        // Properties and the PropertyRef come after the ResultConds. className is passed on so the
        // property check can tell which state class it is looking at.
        generateAuthStateProperty(authStateSignature, authState, className);
        generateAuthStatePropertyRef(authStateName, authStateSignature, authState);

        return authState;
    }

    private void generateAuthStateProperty(Signature authStateSignature, AuthState authState, String className) {
        Signature sig = authStateSignature.at("Property");
        Map<String, List<GenerationRequirement>> map = aggregator.groupRequirementsByKey(sig);
        for (Map.Entry<String, List<GenerationRequirement>> entry : map.entrySet()) {
            String propertyName = entry.getKey();

            // A matching name raises a warning on each author of that property. The property is
            // still generated below.
            if (mayBeDeprecatedAuthStateProperty(className, propertyName)) {
                for (RequirementAuthor author : getAuthors(entry.getValue())) {
                    String warning = String.format("Property name '%s' may not exist. Check if the property is related to outbound HTTP connections and consult the release notes of nevisAuth 4.38 on how to migrate.", propertyName);
                    author.raiseIssue(IssueSeverity.WARNING, IssueCode.PATTERN_VALIDATION_FAILURE, warning);
                }
            }

            Property property = generateProperty(authStateSignature, propertyName);
            String value = property.getValue();
            // A property whose bean has no value is left out of the state instead of being written
            // empty.
            if (value != null) {
                LOG.debug("adding AuthState property '{}' with value '{}'", propertyName, value);
                authState.getProperty().add(property);
            }
        }
    }

    /**
     * Each key sets the single PropertyRef, so the last key remains. An unknown target raises an
     * error on each author but is still written, and graph sorting then cannot follow it.
     */
    private void generateAuthStatePropertyRef(String authStateName, Signature authStateSignature, AuthState authState) {
        Signature sig = authStateSignature.at("PropertyRef");
        Map<String, List<GenerationRequirement>> map = aggregator.groupRequirementsByKey(sig);
        for (Map.Entry<String, List<GenerationRequirement>> entry : map.entrySet()) {
            PropertyRef propertyRef = new PropertyRef();
            String name = entry.getKey();
            if (!authStateCache.containsKey(name)) {
                String errorMessage = MessageFormat.format("AuthState ''{0}'' references missing AuthState ''{1}'' (invalid propertyRef)", authStateName, name);
                List<RequirementAuthor> requirementAuthors =  getAuthors(entry.getValue());
                for (RequirementAuthor author : requirementAuthors) {
                    author.raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING, errorMessage);
                }
            }

            propertyRef.setName(name);
            authState.setPropertyRef(propertyRef);
        }
    }

    /**
     * Checks whether the specified AuthState property may no longer exist in nevisAuth 4.38.
     */
    private static boolean mayBeDeprecatedAuthStateProperty(String className, String name) {
        // states excluded from the check
        if (className.startsWith("ch.nevis.detect")) {
            return false;
        }
        // Excluded when the text appears anywhere in the class name, unlike the prefix check
        // above.
        if (className.contains("AuthorizationServer") || className.contains("RelyingPartyState") || className.contains("OAuth2ClientState")) {
            return false;
        }
        if (className.contains("AccessTokenConsumer") || className.contains("JWTToken")) {
            return false;
        }

        // Only names of classes outside the excluded families reach these name checks.
        if ("checkHostName".equals(name)) {
            return true;
        }
        if ("allowRedirect".equals(name)) {
            return true;
        }
        if ("allowCookies".equals(name)) {
            return true;
        }
        if ("http.connection-manager.max-total".equals(name)) {
            return true;
        }
        // Example: 'httpclient.proxyHost' matches, while 'httpclient.proxy.host' does not.
        if (name.startsWith("httpclient.proxy") && !name.startsWith("httpclient.proxy.")) {
            return true;
        }
        // Keystore and truststore prefixes are matched case-insensitively, so 'KeyStoreFile' and
        // 'truststore.path' both match.
        String lower = name.toLowerCase();
        if (lower.startsWith("keystore")) {
            return true;
        }
        return lower.startsWith("truststore");
    }

    /**
     * Order and duplicates follow the requirement list, so an author of several requirements is
     * reported once per requirement.
     */
    private static List<RequirementAuthor> getAuthors(List<GenerationRequirement> requirements) {
        List<RequirementAuthor> result = new ArrayList<>();
        for (GenerationRequirement requirement : requirements) {
            result.add(requirement.getRequirementAuthor());
        }
        return result;
    }

    /**
     * Reads the requirements at Field with the given name below the assembler signature into a new
     * Field.
     */
    private Field generateField(Signature parent, String fieldName) {
        LOG.debug("generating field '{}'", fieldName);
        Signature ownSignature = parent.at(Field.class.getSimpleName(), fieldName);
        Field field = new Field();
        aggregator.requirementsToBean(ownSignature, field, authors);

        return field;
    }

    /**
     * Builds one cond from its requirements, then checks its Next value against the known state
     * names.
     */
    private ResultCond generateResultCond(Signature authStateSignature, String resultCondName) {
        Signature resultCondSignature = authStateSignature.at(ResultCond.class.getSimpleName(), resultCondName);
        ResultCond resultCond = new ResultCond();
        aggregator.requirementsToBean(resultCondSignature, resultCond, authors);

        Signature next = resultCondSignature.at("Next");
        List<GenerationRequirement> requirements = aggregator.find(next);
        // The first requirement's value is used. With none under Next, get(0) throws
        // IndexOutOfBoundsException.
        String nextStateName = requirements.get(0).getValue().asString();

        // A placeholder value skips both the existence check and setNext. addNext resolves it
        // later, if the bean already carries that value as its next.
        if (nextStateName.endsWith(NEXT_PLACEHOLDER)) {
            LOG.debug("skipping ResultCond '{}' - is a next placeholder", resultCondName);
        } else {

            // An unknown target raises an error on each author, but next is still set, so
            // generation continues.
            if (!authStateCache.containsKey(nextStateName)) {
                String errorMessage = MessageFormat.format("unable to generate ResultCond name=\"{0}\" with next=\"{1}\" - referenced AuthState is missing", resultCondName, nextStateName);
                List<RequirementAuthor> requirementAuthors = getAuthors(requirements);
                for (RequirementAuthor author : requirementAuthors) {
                    author.raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING, errorMessage);
                }
            }

            resultCond.setNext(nextStateName);
        }

        return resultCond;
    }

    /**
     * Response attributes are applied first, then Gui children and then Arg children, each in key
     * order.
     */
    private Response generateResponse(Signature authStateSignature, String responseValue) {
        LOG.debug("generating response '{}'", responseValue);
        Signature responseSignature = authStateSignature.at(Response.class.getSimpleName(), responseValue);
        Response response = new Response();

        aggregator.requirementsToBean(responseSignature, response, authors);
        for (String guiName : aggregator.groupRequirementsByKey(responseSignature.at("Gui")).keySet()) {
            Gui gui = generateGui(responseSignature, guiName);
            response.getGui().add(gui);
        }

        for (String argName : aggregator.groupRequirementsByKey(responseSignature.at("Arg")).keySet()) {
            Arg arg = generateArg(responseSignature, argName);
            response.getArg().add(arg);
        }

        return response;
    }

    /**
     * All GuiElem children are added before any GuiGroup, so in the shared list elements come
     * before groups whatever their keys are.
     */
    private Gui generateGui(Signature responseSignature, String guiName) {
        Signature guiSignature = responseSignature.at(Gui.class.getSimpleName(), guiName);
        Gui gui = new Gui();
        aggregator.requirementsToBean(guiSignature, gui, authors);

        for (String guiElemName : aggregator.groupRequirementsByKey(guiSignature.at(GuiElem.class.getSimpleName())).keySet()) {
            GuiElem guiElem = generateGuiElem(guiSignature, guiElemName);
            gui.getGuiElemOrGuiGroup().add(guiElem);
        }

        for (String guiGroupName : aggregator.groupRequirementsByKey(guiSignature.at(GuiGroup.class.getSimpleName())).keySet()) {
            GuiGroup guiGroup = generateGuiGroup(guiSignature, guiGroupName);
            gui.getGuiElemOrGuiGroup().add(guiGroup);
        }

        return gui;
    }

    private Arg generateArg(Signature responseSignature, String argName) {
        Signature argSignature = responseSignature.at(Arg.class.getSimpleName(), argName);
        Arg arg = new Arg();
        aggregator.requirementsToBean(argSignature, arg, authors);
        return arg;
    }

    /**
     * Type defaults to select and the name comes from the key; both are set before requirements
     * are applied.
     */
    private GuiGroup generateGuiGroup(Signature guiSignature, String guiGroupName) {
        GuiGroup guiGroup = new GuiGroup();
        guiGroup.setName(guiGroupName);
        guiGroup.setType("select");
        Signature guiGroupSignature = guiSignature.at(GuiGroup.class.getSimpleName(), guiGroupName);
        aggregator.requirementsToBean(guiGroupSignature, guiGroup, authors);

        for (String guiElemName : aggregator.groupRequirementsByKey(guiGroupSignature.at(GuiElem.class.getSimpleName())).keySet()) {
            GuiElem guiElem = generateGuiElem(guiGroupSignature, guiElemName);
            guiGroup.getGuiElem().add(guiElem);
        }

        return guiGroup;
    }

    /**
     * The name comes from the key and is set before requirements are applied to the element.
     */
    private GuiElem generateGuiElem(Signature guiSignature, String guiElemName) {
        GuiElem guiElem = new GuiElem();
        guiElem.setName(guiElemName);

        Signature guiElemSignature = guiSignature.at(GuiElem.class.getSimpleName(), guiElemName);
        aggregator.requirementsToBean(guiElemSignature, guiElem, authors);
        return guiElem;
    }

    /**
     * Shorthands for top-level signatures; nested signatures are built with Signature.at on a
     * parent instead.
     */
    private static Signature at(String key) {
        return Signature.of(key);
    }

    private static Signature at(String key, String value) {
        return Signature.of(key, value);
    }

}
