package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.jaxb.web.ContextParam;
import ch.nevis.admin.v4.jaxb.web.ErrorCode;
import ch.nevis.admin.v4.jaxb.web.ErrorPage;
import ch.nevis.admin.v4.jaxb.web.Extension;
import ch.nevis.admin.v4.jaxb.web.FilterClass;
import ch.nevis.admin.v4.jaxb.web.FilterName;
import ch.nevis.admin.v4.jaxb.web.InitParam;
import ch.nevis.admin.v4.jaxb.web.Listener;
import ch.nevis.admin.v4.jaxb.web.ListenerClass;
import ch.nevis.admin.v4.jaxb.web.Location;
import ch.nevis.admin.v4.jaxb.web.MimeMapping;
import ch.nevis.admin.v4.jaxb.web.MimeType;
import ch.nevis.admin.v4.jaxb.web.ParamName;
import ch.nevis.admin.v4.jaxb.web.ParamValue;
import ch.nevis.admin.v4.jaxb.web.ServletClass;
import ch.nevis.admin.v4.jaxb.web.ServletName;
import ch.nevis.admin.v4.jaxb.web.UrlPattern;
import ch.nevis.admin.v4.jaxb.web.WebApp;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PatternRequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.RequirementAuthor;
import ch.nevis.admin.v4.plugin.base.generation.generator.validation.MandatoryValidator;
import ch.nevis.admin.v4.plugin.base.generation.generator.values.ForceCancelValue;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.MappingHelper;
import ch.nevis.admin.v4.plugin.base.generation.util.XMLHelper;
import ch.nevis.admin.v4.plugin.nevisproxy.generator.report.ServiceMappingReportGenerator;
import ch.nevis.admin.v4.plugin.nevisproxy.util.AllowedMethodsHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Generates the web.xml file for a virtual host.
 */

public class WebXmlGenerator {

    private static final Logger LOG;
    private static final String ERROR_PAGE = "ErrorPage";
    /**
     * Class of the Hosting_Default servlet that generateServlets adds when no requirement key
     * names a servlet Hosting_Default; default servlet mappings created below always target that
     * servlet name.
     */
    private static final String DEFAULT_CLASS = "ch::nevis::isiweb4::servlet::defaults::DefaultServlet";

    /**
     * Document type declaration handed to XMLHelper when the WebApp is marshalled; it names the
     * web-app 2.3 DTD by its public identifier and a local file path.
     */
    private static final String ADDITIONAL_HEADERS = "<!DOCTYPE web-app PUBLIC \"-//Sun Microsystems, Inc.//DTD Web Application 2.3//EN\" \"/opt/nevisproxy/dtd/web-app_2_3.dtd\">";

    /**
     * Variable name for sorting configuration objects.
     */
    private static final String SORTED_VARIABLE = "__web.xml_sorted";

    /**
     * File name in dynamic data registry.
     */
    public static final String DYNAMIC_DATA_WEB_APP_REPORT = "web.xml";

    static {
        LOG = ServiceProvider.get(LogService.class).getLogger(WebXmlGenerator.class);
    }

    /**
     * Read by every validation and generation step, and also written to by setRootExcludeUrlRegex,
     * which adds ExcludeUrlRegex requirements that createFilterMapping reads back during generate.
     */
    protected final RequirementsAggregator aggregator;
    /**
     * Root signature Host:<hostKey>; every requirement read or added here is addressed below it,
     * e.g. Host:<hostKey>:Servlet:<name>:class or
     * Host:<hostKey>:Filter:<name>:FilterMapping:<key>:UrlPattern.
     */
    private final Signature hostSignature;
    private final String instanceName;
    /**
     * Used in file paths and report keys with colons replaced by dashes, e.g. www:443 becomes
     * www-443.
     */
    private final String hostKey;

    /**
     * Flag that signals whether configuration objects should be sorted
     */
    private boolean sortedXML;

    /**
     * Keeps track of the authorship of all configuration objects that are generated.
     */
    private final AuthorshipTracker authors = new AuthorshipTracker();

    /**
     * Directories in the host root.
     */
    private final Collection<String> rootDirs = new LinkedHashSet<>();

    /**
     * Files in the host root.
     */
    private final Collection<String> rootFiles = new LinkedHashSet<>();

    /**
     * Collects each validated filter's signature through addFilter; validateFilters calls build
     * once after all filters are added, so purpose checks see the full filter set of the host.
     */
    private final FilterPurposeValidator filterPurposeValidator;

    /**
     * Package-private; it only wires collaborators and derives the host signature, and no
     * requirement is read until prepareGeneration runs.
     */
    WebXmlGenerator(RequirementsAggregator aggregator, String instanceName, String hostKey) {
        this.aggregator = aggregator;
        this.filterPurposeValidator = new FilterPurposeValidator(aggregator);
        this.instanceName = instanceName;
        this.hostKey = hostKey;
        hostSignature = Signature.of("Host", hostKey);
    }

    //
    //  Preparation before the host directory can be created
    //

    /**
     * performs required calculations before the host directory can be built
     */
    public void prepareGeneration() {
        // determineRootResources must run before setRootExcludeUrlRegex, because the latter turns
        // rootFiles and rootDirs into exclusion regexes; both sets are read again by
        // generateServletMappings.
        validateServlets();
        validateFilters();
        determineRootResources();
        setRootExcludeUrlRegex();
    }

    private void validateServlets() {
        // Host methods come from Host:Context:allowedMethods, a space-separated list defaulting to
        // GET POST, expanded by AllowedMethodsHelper.resolveMethods; the servlet parameter
        // compared against it below is comma separated instead.
        Set<String> hostAllowedMethods = AllowedMethodsHelper.resolveMethods(Arrays.asList(aggregator.stringValue(hostSignature.at("Context", "allowedMethods")).orElse("GET POST").split(" ")));
        Map<String, List<GenerationRequirement>> servlets = aggregator.groupRequirementsByKey(hostSignature.at("Servlet"));
        for (String servletName : servlets.keySet()) {
            LOG.trace("validating servlet '{}'", servletName);
            Signature servletSig = hostSignature.at("Servlet", servletName);

            // Servlets without a class requirement are skipped; generateServlets omits them from
            // the output as well.
            GenerationRequirement servletClassReq = aggregator.findFirst(servletSig.at("class")).orElse(null);
            if (servletClassReq == null) {
                continue;
            }
            final String servletClass = servletClassReq.getValue().asString();
            Objects.requireNonNull(servletClass);

            // Only servlets whose class ends with ::HttpConnectorServlet or
            // ::HttpsConnectorServlet get their AllowedMethods init parameter checked; every other
            // servlet passes without method validation.
            if (!(servletClass.endsWith("::HttpConnectorServlet") || servletClass.endsWith("::HttpsConnectorServlet"))) {
                continue;
            }

            Optional<GenerationRequirement> optionalAllowedMethods = aggregator.findFirst(servletSig.at("InitParam", "AllowedMethods"));
            if (optionalAllowedMethods.isPresent()) {
                GenerationRequirement allowedMethodsReq = optionalAllowedMethods.get();
                // Example: if the host resolves to GET and POST and this parameter resolves to GET
                // and PUT, one ERROR issue is raised for PUT on the author of the AllowedMethods
                // requirement.
                Set<String> serviceAllowedMethods = AllowedMethodsHelper.resolveMethods(Arrays.asList(allowedMethodsReq.getValue().asString().split(",")));
                RequirementAuthor author = allowedMethodsReq.getRequirementAuthor();
                validateServiceAllowedMethods(hostAllowedMethods, serviceAllowedMethods, author);
            }
        }
    }

    /**
     * Raises one ERROR per service method absent from the host collection; since callers pass a
     * Set, each method is reported at most once. Issues go to the given author so they point at
     * the pattern that configured the servlet.
     */
    private static void validateServiceAllowedMethods(Collection<String> hostAllowed, Iterable<String> serviceAllowed, RequirementAuthor author) {
        Objects.requireNonNull(author);
        Objects.requireNonNull(hostAllowed);
        Objects.requireNonNull(serviceAllowed);
        for (String serviceMethod : serviceAllowed) {
            if (!hostAllowed.contains(serviceMethod)) {
                String message = String.format("Method '%s' is not allowed on this Virtual Host", serviceMethod);
                author.raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID, message);
            }
        }
    }

    /**
     * Passes the first requirement for the signature, or an empty Optional when none exists, to
     * MandatoryValidator, which decides whether an issue is raised.
     */
    private void checkMandatory(Signature signature) {
        Optional<GenerationRequirement> optGr = aggregator.findFirst(signature);
        MandatoryValidator validator = new MandatoryValidator(signature);
        validator.validate(optGr);
    }

    private void validateFilters() {

        // Both name sets are computed once and shared by all filter validations; they include
        // __Dummy_ placeholder names, so a NamedFilter may reference a placeholder.
        Set<String> servletNames = aggregator.groupRequirementsByKey(hostSignature.at("Servlet")).keySet();

        Set<String> filterNames = aggregator.groupRequirementsByKey(hostSignature.at("Filter")).keySet();

        for (String filterName : filterNames) {
            validateFilter(servletNames, filterNames, filterName);
        }

        // Called after the loop so that every filter of the host has been added before purposes
        // are checked together.
        filterPurposeValidator.build();
    }

    private void validateFilter(Set<String> servletNames, Set<String> filterNames, String filterName) {
        Signature filterSig = hostSignature.at("Filter", filterName);

        // Names starting with __Dummy_ mark placeholder filters that only declare a purpose; they
        // must have a Purpose requirement, skip class checks and are never written as filters or
        // filter mappings.
        if (filterName.startsWith("__Dummy_")) {
            LOG.debug("filter '{}' is a placeholder to demand absence of a purpose on locations", filterName);
            checkMandatory(filterSig.at("Purpose"));
        } else {
            Optional<GenerationRequirement> opClass = aggregator.findFirst(filterSig.at("Class"));
            if (!opClass.isPresent()) {
                // if a filter does not have a class, we are configuring an existing filter somewhere. Next:
                // - check validity of existing filter mapping url-patterns.
                Set<String> filterMappingNames = aggregator.groupRequirementsByKey(filterSig.at("FilterMapping")).keySet();
                for (String filterMappingName : filterMappingNames) {
                    validateFilterMappingUrlPattern(filterSig, filterName, filterMappingName);
                }
                // Classless filters return here, so they are neither added to the purpose
                // validator nor checked by validateFilterMappings.
                return;
            }

            // The marker class __REPLACE_USING_GENERIC__ raises an ERROR, but validation of this
            // filter continues with its servlet mappings, purpose and filter mappings.
            if ("__REPLACE_USING_GENERIC__".equals(opClass.get().getValue().getValue())) {
                opClass.get().getRequirementAuthor().raiseIssue(
                        IssueSeverity.ERROR,
                        IssueCode.GENERATION_REQUIREMENT_INVALID,
                        "Invalid FilterClass: __REPLACE_USING_GENERIC__, must be overridden.");
            }

            validateServletNameMappings(servletNames, filterSig);
        }

        // collect purposes and check for coverage of compatible purpose(s)
        filterPurposeValidator.addFilter(filterSig);

        // the following function deals with attributes required for both forcecancel and set signatures
        validateFilterMappings(filterNames, filterSig, filterName);
    }

    /**
     * Used for filters without a class: each UrlPattern under the mapping that holds a
     * ForceCancelValue raises a WARNING that nothing can be removed, reporting the mapping key as
     * the url-pattern.
     */
    private void validateFilterMappingUrlPattern(Signature filterSignature, String filterName, String mappingName) {
        Signature mappingSignature = filterSignature.at("FilterMapping", mappingName);
        final List<GenerationRequirement> reqs = aggregator.find(mappingSignature.at("UrlPattern"));
        for (GenerationRequirement req : reqs) {
            if (req.getValue() instanceof ForceCancelValue) {
                String message = String.format("Nothing to remove. No filter-mapping with filter-name '%s' and url-pattern '%s' found.", filterName, mappingName);
                req.getRequirementAuthor().raiseIssue(IssueSeverity.WARNING, IssueCode.GENERATION_REQUIREMENT_INVALID, message);
            }
        }
    }

    /**
     * Iterates every FilterMapping key of the filter; placeholders only get their NamedFilter
     * checked, others also their FilterPhase.
     */
    private void validateFilterMappings(Collection<String> filterNames, Signature filterSig, String filterName) {
        Set<String> mappings = aggregator.groupRequirementsByKey(filterSig.at("FilterMapping")).keySet();
        for (String key : mappings) {
            validateFilterMapping(filterNames, filterSig, filterName, key);
        }
    }

    private void validateFilterMapping(Collection<String> filterNames, Signature filterSig, String filterName, String key) {
        Signature mappingSig = filterSig.at("FilterMapping", key);

        final Signature namedFilterSig = mappingSig.at("NamedFilter");
        Optional<GenerationRequirement> optNamedFilterGr = aggregator.findFirst(namedFilterSig);
        if (optNamedFilterGr.isPresent()) {
            GenerationRequirement namedFilterGr = optNamedFilterGr.get();

            // The NamedFilter value must be one of the host's filter keys; an unknown name raises
            // an ERROR on that requirement's author.
            if (!filterNames.contains(namedFilterGr.getValue().asString())) {
                final String message = String.format("Invalid named filter mapping. No filter defined with name: %s", namedFilterGr.getValue().asString());
                namedFilterGr.getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID, message);
            }
        }

        if (filterName.startsWith("__Dummy_")) {
            // a placeholder collect, only collected for purposes (to demand/check compatible purposes on locations)
            return;
        }

        // check Filter Phase
        Signature filterPhaseSig = mappingSig.at("FilterPhase");
        // Rule kept: phase BEFORE or AFTER needs a NamedFilter and any other phase forbids one.
        // Example: BEFORE without NamedFilter gives an ERROR, phase P with NamedFilter F gives an
        // ERROR, BEFORE with NamedFilter F passes and is later emitted just before F's mappings.
        Optional<GenerationRequirement> optFilterPhaseGr = aggregator.findFirst(filterPhaseSig);
        if (optFilterPhaseGr.isPresent()) {
            GenerationRequirement req = optFilterPhaseGr.get();
            String filterPhase = req.getValue().asString();
            boolean isBeforeOrAfter = FilterPhase.BEFORE.name().equals(filterPhase) || FilterPhase.AFTER.name().equals(filterPhase);
            if (isBeforeOrAfter && !optNamedFilterGr.isPresent()) {
                req.getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID, "Invalid FilterPhase. BEFORE/AFTER must be used only with namedFilters");
            } else if (!isBeforeOrAfter && optNamedFilterGr.isPresent()) {
                req.getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID, "Invalid FilterPhase: '" + filterPhase + "', BEFORE/AFTER must be used for namedFilter");
            }

        } else {
            // With no FilterPhase at all, the mapping is either a removal (warned about) or an
            // incomplete addition (reported as missing).
            handleMissingFilterPhase(mappingSig, filterName, key);
        }
    }

    /**
     * FilterPhase is mandatory if the purpose of the filter is to add a new mapping. Otherwise, for an already
     * existing filter, it is only possible to remove filter mappings.
     */
    private void handleMissingFilterPhase(Signature mappingSignature, String filterName, String urlPattern) {
        // check if this is a forcecancel
        final List<GenerationRequirement> reqs = aggregator.find(mappingSignature.at("UrlPattern"));
        // A force-cancel UrlPattern means the mapping only removes something; it gets a WARNING
        // and the method returns, so no missing-phase ERROR is raised for it.
        for (GenerationRequirement req : reqs) {
            if (req.getValue() instanceof ForceCancelValue) {
                String message = String.format("Nothing to remove. No filter-mapping with filter-name '%s' and url-pattern '%s' found.", filterName, urlPattern);
                req.getRequirementAuthor().raiseIssue(IssueSeverity.WARNING, IssueCode.GENERATION_REQUIREMENT_INVALID, message);
                return;
            }
        }

        final Signature filterPhaseSig = mappingSignature.at("FilterPhase");
        // Otherwise the mapping would add a filter-mapping without a phase; no requirement exists
        // to carry the issue, so it goes straight to the current issue registry naming the
        // FilterPhase signature.
        Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING).detail("Missing non-optional requirement for '" + filterPhaseSig + "'").build();
    }

    /**
     * Each MappingOnServlet key must equal a servlet key of the host; an unknown one raises an
     * ERROR on the author of the first requirement under that key.
     */
    private void validateServletNameMappings(Set<String> servlets, Signature filterSignature) {
        final Signature mappingSig = filterSignature.at("MappingOnServlet");
        Set<String> targetServlets = aggregator.groupRequirementsByKey(mappingSig).keySet();
        for (String targetServlet : targetServlets) {
            if (!servlets.contains(targetServlet)) {
                Optional<GenerationRequirement> optional = aggregator.findFirst(filterSignature.at("MappingOnServlet", targetServlet));
                if (optional.isPresent()) {
                    GenerationRequirement gr = optional.get();
                    gr.getRequirementAuthor().raiseIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID, "Invalid <filter-mapping> using <servlet-name>: servlet '" + targetServlet + "' does not exist");
                }
            }
        }
    }

    //
    //  Generation of the host directory
    //

    public void generate(Directory hostDir, Artifact artifact) {
        // Read on each generate call; it decides whether filters, servlets and their init params
        // are grouped in sorted order, while servlet mappings are always grouped sorted.
        sortedXML = XMLHelper.getInstance().mustSort(SORTED_VARIABLE, true);

        // web.xml sections are written in the order of the web-app DTD, whatever the order here.
        WebApp xml = new WebApp();
        xml.getContextParam().addAll(generateContextParams());
        xml.getServlet().addAll(generateServlets());
        xml.getServletMapping().addAll(generateServletMappings());
        xml.getFilter().addAll(generateFilters(hostDir));
        xml.getFilterMapping().addAll(generateFilterMappings());
        xml.getListener().addAll(generateListeners());
        xml.getMimeMapping().addAll(generateMimeTypeMappings());
        xml.getErrorPage().addAll(generateErrorPages());

        // Marshalling gets the author tracker filled by the section generators above, so tracking
        // must be complete before this call; dynamic filters were already written to their own
        // files during generateFilters.
        XMLHelper.getInstance().marshall(xml, artifact, ADDITIONAL_HEADERS, authors);
        // Reports are produced only in REPORT generation runs and read the same WebApp that was
        // just marshalled.
        if (Current.generationContext().getType() == GenerationType.REPORT) {
            reportServiceMappings(xml);
        }
    }

    private void reportServiceMappings(WebApp xml) {
        // Example key: host www:443 gives www-443-service-mappings.
        String key = hostKey.replace(":", "-") + "-service-mappings";
        ServiceMappingReportGenerator generator = new ServiceMappingReportGenerator(authors);
        MappingNode node = generator.report(xml);
        Current.dynamicDataRegistry().addNode(key, "unused", node);

        MappingNode meta = Node.mapping();

        // The owner is taken from the author of the first Host:Context:docBase requirement, as
        // rendered by toString; the first ten characters are dropped and the rest is published as
        // hostPatternId.
        String hostReference = aggregator.groupRequirementsByKey(hostSignature.at("Context")).get("docBase").get(0).getRequirementAuthor().toString();
        Objects.requireNonNull(hostReference, "unable to determine owner for web.xml");
        final String hostPatternId = hostReference.substring(10);
        meta.val("targetHost", DeploymentHosts.getCurrent().getPrimaryName());
        meta.val("hostPatternId", hostPatternId);

        WebAppReport report = new WebAppReport(xml);

        Current.dynamicDataRegistry().addObject(DYNAMIC_DATA_WEB_APP_REPORT, "does not matter", meta, report);
    }

    /**
     * Collects the directories and files in the host root.
     */
    private void determineRootResources() {
        // Values go into LinkedHashSets, so duplicates across requirements collapse to one entry
        // and first-seen order is kept; each entry later yields one exclusion regex and at most
        // one default servlet mapping.
        rootDirs.addAll(aggregator.getUniqueValuesForKey(hostSignature.at("HostDir")));
        rootFiles.addAll(aggregator.getUniqueValuesForKey(hostSignature.at("HostFile")));
    }

    /**
     * Sets the exclude url regular expressions for purposes that require an exclusion on root.
     *
     */
    private void setRootExcludeUrlRegex() {
        // Gathers ExcludeUrlRegex signatures of root filter mappings; a later call adds one regex
        // per root resource to each of them.
        final List<Signature> excludeSignatures = new ArrayList<>();
        for (GenerationRequirement gr : aggregator.getAll()) {
            final Signature sig = gr.getSignature();
            // Keeps only signatures shaped Host:<h>:Filter:<f>:FilterMapping:<p>:UrlPattern; in
            // that shape value(1) is the filter name read below.
            if (sig.length() != 4 || !sig.key(2).equals("FilterMapping") || !sig.key(3).equals("UrlPattern")) {   // Host:xxx:Filter:zzz:FilterMapping:<some pattern>:UrlPattern
                continue;
            }

            String urlPattern = aggregator.stringValue(sig).get();
            if (!"/*".equals(urlPattern)) {
                // skipping all non root mappings
                continue;
            }

            final String filterName = sig.value(1);
            final Signature filterSig = hostSignature.at("Filter", filterName);
            FilterPurpose purpose = FilterPurposeValidator.getFilterPurpose(aggregator, filterSig);
            if (purpose == null) {
                // an unknown filter, not much we can do about it
                continue;
            }

            if (requiresExclusionOnRoot(purpose)) {
                // filter mapping on '/*' collect a ExcludeUrlRegex
                Signature excludeSig = filterSig.at("FilterMapping", "/*").at("ExcludeUrlRegex");
                excludeSignatures.add(excludeSig);
            }
        }
        // Runs even with no collected signatures; exclude then loops over an empty list and adds
        // nothing.
        setRootExcludeUrlRegex(excludeSignatures);
    }

    /**
     * True for session tracking, authentication, auth level, required and forbidden roles, JWT,
     * SecToken and SAML token creation and propagation, and SAP ticket creation and propagation;
     * every other purpose returns false.
     */
    private static boolean requiresExclusionOnRoot(FilterPurpose purpose) {
        if (purpose == FilterPurpose.SESSION_TRACKING) {
            return true;
        } else if (purpose == FilterPurpose.AUTHENTICATION
                || purpose == FilterPurpose.AUTH_LEVEL
                || purpose == FilterPurpose.REQUIRED_ROLES
                || purpose == FilterPurpose.FORBIDDEN_ROLES) {
            return true;
        } else if (purpose == FilterPurpose.TOKEN_CREATION_JWT
                || purpose == FilterPurpose.TOKEN_CREATION_SECTOKEN
                || purpose == FilterPurpose.TOKEN_CREATION_SAML
                || purpose == FilterPurpose.TICKET_CREATION_SAP) {
            return true;
        } else if (purpose == FilterPurpose.TOKEN_PROPAGATION_JWT
                || purpose == FilterPurpose.TOKEN_PROPAGATION_SECTOKEN
                || purpose == FilterPurpose.TOKEN_PROPAGATION_SAML
                || purpose == FilterPurpose.TICKET_PROPAGATION_SAP) {
            return true;
        } else {
            return false;
        }
    }

    private void setRootExcludeUrlRegex(List<Signature> excludeSignatures) {
        // Every regex added below is attributed to the current pattern through this author.
        PatternRequirementAuthor author = new PatternRequirementAuthor(Current.pattern());

        /*
         Create regular expressions for root or every mapping directory and file.
         */
        final Set<String> mapKeys = aggregator.groupRequirementsByKey(hostSignature.at("ServletMapping")).keySet();
        // Servlet mappings whose servlet name starts with NevisLogrendConnector get their path
        // excluded as a prefix; MappingHelper.toPath derives that path from the url-pattern.
        for (String key : mapKeys) {
            Signature ownSig = hostSignature.at("ServletMapping", key);
            final String servletName = aggregator.stringValue(ownSig.at("ServletName")).get();
            if (servletName.startsWith("NevisLogrendConnector")) {
                String mapping = aggregator.stringValue(ownSig.at("UrlPattern")).get();
                String path = MappingHelper.toPath(mapping);
                exclude(excludeSignatures, path, false, author);
            }
        }
        // Root files are excluded as exact matches, root directories and connector paths as
        // prefixes.
        for (String rootFile : rootFiles) {
            exclude(excludeSignatures, rootFile, true, author);
        }
        for (String rootDir : rootDirs) {
            exclude(excludeSignatures, rootDir, false, author);
        }
    }

    private void exclude(List<Signature> excludeSignatures, String value, boolean exact, PatternRequirementAuthor author) {
        // Example: file index.html with exact true gives ^/index.html$, dir img with exact false
        // gives ^/img.*$; a value already starting with / gets no second slash.
        String regex = "^" + (value.startsWith("/") ? "" : "/") + value + (exact ? "$" : ".*$");
        // Each exclusion signature gets the regex through RequirementBuilder.mustContain with | as
        // separator, matching the split on | in setExcludeUrlRegex.
        for (Signature excludeSig : excludeSignatures) {
            new RequirementBuilder(aggregator, excludeSig, author)
                    .mustContain("|", regex);
        }
    }

    /**
     * One mime-mapping per extension key; the type is resolved from the first grouped
     * requirement's signature, keys without a value are dropped, and every requirement of the
     * group is tracked as an author.
     */
    private List<MimeMapping> generateMimeTypeMappings() {
        List<MimeMapping> result = new ArrayList<>();
        Map<String, List<GenerationRequirement>> requirementsByMimeExtension = aggregator.groupRequirementsByKey(hostSignature.at("MimeMapping"));
        for (Map.Entry<String, List<GenerationRequirement>> entry : requirementsByMimeExtension.entrySet()) {
            final String mimeExtension = entry.getKey();
            Optional<String> mtv = aggregator.stringValue(entry.getValue().get(0).getSignature());
            if (!mtv.isPresent()) {
                continue;
            }

            MimeMapping mm = new MimeMapping();

            Extension ex = new Extension();
            MimeType mt = new MimeType();

            ex.setvalue(mimeExtension);
            mt.setvalue(mtv.get());

            mm.setExtension(ex);
            mm.setMimeType(mt);

            result.add(mm);
            entry.getValue().forEach(gr -> this.authors.trackAuthor(mm, gr.getRequirementAuthor()));
        }
        return result;
    }

    private List<ContextParam> generateContextParams() {
        List<ContextParam> result = new ArrayList<>();
        Map<String, List<GenerationRequirement>> requirementsByParamName = aggregator.groupRequirementsByKey(hostSignature.at("ContextParam"));
        for (Map.Entry<String, List<GenerationRequirement>> entry : requirementsByParamName.entrySet()) {
            final String paramName = entry.getKey();
            // The value is resolved at Host:ContextParam:<name>; names with no resolvable value
            // produce no context-param.
            Optional<String> paramValue = aggregator.stringValue(hostSignature.at("ContextParam", paramName));
            if (!paramValue.isPresent()) {
                continue;
            }

            ContextParam ctxParam = new ContextParam();
            ParamName pn = new ParamName();
            pn.setvalue(paramName);
            ParamValue pv = new ParamValue();
            pv.setvalue(paramValue.get());

            ctxParam.setParamName(pn);
            ctxParam.setParamValue(pv);
            result.add(ctxParam);
            entry.getValue().forEach(gr -> this.authors.trackAuthor(ctxParam, gr.getRequirementAuthor()));
        }

        return result;
    }

    private List<Listener> generateListeners() {
        List<Listener> result = new ArrayList<>();
        Map<String, List<GenerationRequirement>> requirementsByListenerClass = aggregator.groupRequirementsByKey(hostSignature.at("Listener"));
        for (Map.Entry<String, List<GenerationRequirement>> entry : requirementsByListenerClass.entrySet()) {
            // The listener class is the key itself with no value lookup, so every grouped key
            // becomes one listener.
            final String listenerClass = entry.getKey();
            Listener listener = new Listener();

            ListenerClass lc = new ListenerClass();
            lc.setvalue(listenerClass);

            listener.setListenerClass(lc);
            result.add(listener);
            entry.getValue().forEach(gr -> this.authors.trackAuthor(listener, gr.getRequirementAuthor()));
        }
        return result;
    }

    private List<ErrorPage> generateErrorPages() {
        List<ErrorPage> result = new ArrayList<>();
        // Key is the error code and the resolved value the location, e.g. key 404 with value
        // /err/404.html gives an error-page with error-code 404 and location /err/404.html; codes
        // without a value are skipped.
        Map<String, List<GenerationRequirement>> requirementsByErrorCode = aggregator.groupRequirementsByKey(hostSignature.at(ERROR_PAGE));
        for (Map.Entry<String, List<GenerationRequirement>> entry : requirementsByErrorCode.entrySet()) {
            final String errorCode = entry.getKey();
            Optional<String> epLoc = aggregator.stringValue(hostSignature.at(ERROR_PAGE, errorCode));
            if (!epLoc.isPresent()) {
                continue;
            }

            ErrorPage ep = new ErrorPage();
            ErrorCode ec = new ErrorCode();
            ec.setvalue(errorCode);

            Location loc = new Location();
            loc.setvalue(epLoc.get());

            ep.getErrorCodeOrExceptionType().add(ec);
            ep.setLocation(loc);

            result.add(ep);
            entry.getValue().forEach(gr -> this.authors.trackAuthor(ep, gr.getRequirementAuthor()));
        }
        return result;

    }

    private List<ch.nevis.admin.v4.jaxb.web.Filter> generateFilters(Directory hostDir) {
        List<ch.nevis.admin.v4.jaxb.web.Filter> result = new ArrayList<>();

        // Filter order follows the grouping, sorted only when sortedXML is set; placeholder
        // filters are left out.
        Map<String, List<GenerationRequirement>> filterRequirementsByName = aggregator.groupRequirementsByKey(hostSignature.at("Filter"), sortedXML);
        for (Map.Entry<String, List<GenerationRequirement>> entry : filterRequirementsByName.entrySet()) {
            final String filterName = entry.getKey();
            // Purpose is a pure meta-filter
            if (filterName.startsWith("__Dummy_")) {
                continue;
            }

            final Signature sig = hostSignature.at("Filter", filterName);
            final ch.nevis.admin.v4.jaxb.web.Filter filter = generateFilter(sig, filterName);
            Boolean dynamic = aggregator.booleanValue(sig.at("Dynamic")).orElse(false);
            // A Dynamic filter is not written inline: web.xml gets a <name>_Dynamic
            // DynamicConfigFilter whose ConfigFile points to WEB-INF/<lowercase name>.xml, and the
            // real filter is marshalled into that artifact of hostDir. getMappedFilterName applies
            // the same rename so mappings target the wrapper.
            if (Boolean.TRUE.equals(dynamic)) {
                String configFileName = filterName.toLowerCase() + ".xml";
                String configFilePath = getDynamicConfigPath(configFileName);
                ch.nevis.admin.v4.jaxb.web.Filter dynamicFilter = generateDynamicConfigFilter(filterName, configFilePath);
                result.add(dynamicFilter);

                Artifact artifact = hostDir.directory("WEB-INF").artifact(configFileName);
                XMLHelper.getInstance().marshall(filter, artifact, authors);
            } else {
                result.add(filter);
            }

            // Authors are tracked on the real filter element in both cases, including when it is
            // marshalled to its own file.
            entry.getValue().forEach(requirement -> this.authors.trackAuthor(filter, requirement.getRequirementAuthor()));
        }
        return result;
    }

    /**
     * Example: instance default, host www:443, file auth.xml gives
     * /var/opt/nevisproxy/default/host-www-443/WEB-INF/auth.xml, which becomes the ConfigFile init
     * param of the wrapper filter.
     */
    private String getDynamicConfigPath(String fileName) {
        String hostport = hostKey.replace(":", "-");
        return "/var/opt/nevisproxy/" + instanceName + "/host-" + hostport + "/WEB-INF/" + fileName;
    }

    /**
     * Builds the web.xml entry for a dynamic filter: a fixed DynamicConfigFilter class and a
     * single ConfigFile parameter, with no authors tracked on it.
     */
    private static ch.nevis.admin.v4.jaxb.web.Filter generateDynamicConfigFilter(String filterName, String configFile) {
        ch.nevis.admin.v4.jaxb.web.Filter filter = new ch.nevis.admin.v4.jaxb.web.Filter();
        setFilterName(filter, filterName + "_Dynamic");
        setFilterClass(filter, "ch::nevis::nevisproxy::filter::dynamic::DynamicConfigFilter");
        setInitParam(filter, "ConfigFile", configFile);
        return filter;
    }

    private static void setFilterName(ch.nevis.admin.v4.jaxb.web.Filter filter, String filterName) {
        FilterName fn = new FilterName();
        fn.setvalue(filterName);
        filter.setFilterName(fn);
    }

    private static void setFilterClass(ch.nevis.admin.v4.jaxb.web.Filter filter, String filterClass) {
        FilterClass fc = new FilterClass();
        fc.setvalue(filterClass);
        filter.setFilterClass(fc);
    }

    /**
     * Adds the param to the filter before filling it and returns it so callers can track authors
     * on the param; multi-line values are indented by prettyPrintTextNode.
     */
    private static InitParam setInitParam(ch.nevis.admin.v4.jaxb.web.Filter filter, String name, String value) {
        final InitParam param = new InitParam();
        filter.getInitParam().add(param);

        final ParamName pn = new ParamName();
        pn.setvalue(name);
        param.setParamName(pn);

        final ParamValue pv = new ParamValue();
        pv.setvalue(prettyPrintTextNode(value));
        param.setParamValue(pv);

        return param;
    }

    private ch.nevis.admin.v4.jaxb.web.Filter generateFilter(Signature sig, String filterName) {
        ch.nevis.admin.v4.jaxb.web.Filter filter = new ch.nevis.admin.v4.jaxb.web.Filter();
        setFilterName(filter, filterName);

        // Class and Lib resolve to null when absent, and are set on the filter as null.
        String filterClassName = aggregator.stringValue(sig.at("Class")).orElse(null);
        setFilterClass(filter, filterClassName);

        String filterLib = aggregator.stringValue(sig.at("Lib")).orElse(null);
        filter.setFilterLib(filterLib);

        // Parameter order follows sortedXML; a parameter without a value is still written, with a
        // null value.
        Map<String, List<GenerationRequirement>> parameterRequirementsByName = aggregator.groupRequirementsByKey(sig.at("InitParam"), sortedXML);
        for (String paramName : parameterRequirementsByName.keySet()) {
            final Signature paramSig = sig.at("InitParam", paramName);
            String value = aggregator.stringValue(paramSig).orElse(null);
            final InitParam param = setInitParam(filter, paramName, value);
            // Every requirement whose signature starts at the param signature is recorded as an
            // author of that param element.
            aggregator.startsWith(paramSig).forEach(requirement -> authors.trackAuthor(param, requirement.getRequirementAuthor()));
        }

        return filter;
    }

    /**
     * Indents multi-line text to sit inside the XML element: each newline gets 16 spaces after it,
     * and the text is wrapped in a leading newline plus 16 spaces and a trailing newline plus 12
     * spaces. Example: a then newline then b becomes newline, 16 spaces, a, newline, 16 spaces, b,
     * newline, 12 spaces. Null and single-line values pass unchanged.
     */
    private static String prettyPrintTextNode(String value) {
        if (value != null && value.contains("\n")) {
            return "\n                " + value.replace("\n", "\n                ") + "\n            ";
        }

        return value;
    }

    /**
     * Must match the naming in generateFilters: a Dynamic filter is referenced as <name>_Dynamic
     * in its mappings.
     */
    private String getMappedFilterName(String filterName) {
        Signature filterSig = hostSignature.at("Filter", filterName);
        Boolean dynamic = aggregator.booleanValue(filterSig.at("Dynamic")).orElse(false);
        if (Boolean.TRUE.equals(dynamic)) {
            return filterName + "_Dynamic";
        }
        return filterName;
    }

    /**
     * Servlet-name mappings are added first, in filter order. Url mappings are bucketed by
     * location key, either a phase or BEFORE-<filter> / AFTER-<filter>, and then emitted per
     * FilterPhase in enum order with the named buckets placed around their target's mappings.
     */
    protected List<ch.nevis.admin.v4.jaxb.web.FilterMapping> generateFilterMappings() {
        List<ch.nevis.admin.v4.jaxb.web.FilterMapping> filterMappings = new ArrayList<>();
        Map<String, List<ch.nevis.admin.v4.jaxb.web.FilterMapping>> filterMappingMap = new LinkedHashMap<>();

        // collect filter mapping according its Filter Phase
        final Set<String> filters = aggregator.groupRequirementsByKey(hostSignature.at("Filter")).keySet();
        for (String filterName : filters) {
            if (filterName.startsWith("__Dummy_")) {
                continue;
            }

            final Signature filterSig = hostSignature.at("Filter", filterName);
            // Mappings use the possibly renamed filter name, so they point at the dynamic wrapper
            // when the filter is Dynamic.
            final String mappedFilterName = getMappedFilterName(filterName);
            final Set<String> mappings = aggregator.groupRequirementsByKey(filterSig.at("FilterMapping")).keySet();
            for (String key : mappings) {
                Signature mappingSignature = filterSig.at("FilterMapping", key);
                Optional<ch.nevis.admin.v4.jaxb.web.FilterMapping> filterMapping = createFilterMapping(mappedFilterName, mappingSignature);
                if (!filterMapping.isPresent()) {
                    continue;
                }
                String filterMappingLocation = getFilterMappingLocation(mappingSignature);
                // The bucket list keeps the order in which filters and mapping keys were grouped.
                filterMappingMap.putIfAbsent(filterMappingLocation, new ArrayList<>());
                filterMappingMap.get(filterMappingLocation).add(filterMapping.get());
            }

            final Set<String> targetServlets = aggregator.groupRequirementsByKey(filterSig.at("MappingOnServlet")).keySet();
            for (String servletName : targetServlets) {
                ch.nevis.admin.v4.jaxb.web.FilterMapping filterMapping = createFilterMappingOnServlet(mappedFilterName, servletName);
                filterMappings.add(filterMapping);
                // Authors are tracked for every requirement under
                // Host:<h>:Filter:<f>:MappingOnServlet:<servlet>.
                aggregator.startsWith(filterSig.at("MappingOnServlet", servletName)).forEach(gr -> authors.trackAuthor(filterMapping, gr.getRequirementAuthor()));
            }
        }

        // collected mapped to servlets, collect others by Filter Phase
        for (FilterPhase filterPhase : FilterPhase.values()) {

            // Only buckets keyed by a plain phase name are emitted here; BEFORE-<f> and AFTER-<f>
            // buckets appear only where generateFilterMappingsPerPhase meets a mapping named f in
            // a plain phase bucket.
            if (filterMappingMap.containsKey(filterPhase.toString())) {
                filterMappings.addAll(generateFilterMappingsPerPhase(filterPhase, filterMappingMap));
            }
        }

        return filterMappings;
    }

    /**
     * Examples of location keys: phase P without NamedFilter gives P; phase BEFORE with
     * NamedFilter Auth gives BEFORE-Auth; NamedFilter Auth without a phase gives -Auth.
     */
    private String getFilterMappingLocation(Signature mappingSignature) {
        Optional<String> opFilterPhase = aggregator.stringValue(mappingSignature.at("FilterPhase"));
        StringBuilder sb = new StringBuilder();
        opFilterPhase.ifPresent(sb::append);
        final Optional<String> opNamedFilter = aggregator.stringValue(mappingSignature.at("NamedFilter"));
        if (opNamedFilter.isPresent()) {
            sb.append('-');
            sb.append(opNamedFilter.get());
        }
        return sb.toString();
    }

    /**
     * Needs a UrlPattern or a ServletName, otherwise logs a warning and returns empty. When both
     * exist only the ServletName is added, because it is assigned to target last.
     */
    private Optional<ch.nevis.admin.v4.jaxb.web.FilterMapping> createFilterMapping(String filterName, Signature mappingSignature) {
        Optional<String> opUrlPattern = aggregator.stringValue(mappingSignature.at("UrlPattern"));
        Optional<String> opServletName = aggregator.stringValue(mappingSignature.at("ServletName"));
        if (!opUrlPattern.isPresent() && !opServletName.isPresent()) {
            LOG.warn("filter-mapping generation aborted: no url-pattern / servlet-name found");
            return Optional.empty();
        }
        ch.nevis.admin.v4.jaxb.web.FilterMapping result = new ch.nevis.admin.v4.jaxb.web.FilterMapping();

        FilterName fn = new FilterName();
        fn.setvalue(filterName);
        result.setFilterName(fn);

        Object target = null;
        if (opUrlPattern.isPresent()) {
            UrlPattern urlPattern = new UrlPattern();
            urlPattern.setvalue(opUrlPattern.get());
            target = urlPattern;
        }
        if (opServletName.isPresent()) {
            ServletName servletName = new ServletName();
            servletName.setvalue(opServletName.get());
            target = servletName;
        }
        result.getUrlPatternOrServletName().add(target);
        setExcludeUrlRegex(mappingSignature, result);

        // Ip and ExcludeIp are copied only when they resolve to a value.
        aggregator.stringValue(mappingSignature.at("Ip")).ifPresent(result::setIp);
        aggregator.stringValue(mappingSignature.at("ExcludeIp")).ifPresent(result::setExcludeIp);

        // Every requirement under the mapping signature is tracked as an author of the mapping
        // element.
        aggregator.startsWith(mappingSignature).forEach(gr -> authors.trackAuthor(result, gr.getRequirementAuthor()));
        return Optional.of(result);
    }

    /**
     * The regex, which may include parts added by setRootExcludeUrlRegex, is split on |, sorted
     * and rejoined so the output does not depend on the order parts were contributed; e.g.
     * ^/b.*$|^/a$ becomes ^/a$|^/b.*$. An empty result leaves the attribute unset.
     */
    private void setExcludeUrlRegex(Signature mappingSignature, ch.nevis.admin.v4.jaxb.web.FilterMapping result) {
        Optional<String> opExcludeUrlRegex = aggregator.stringValue(mappingSignature.at("ExcludeUrlRegex"));
        List<String> parts = new ArrayList<>();
        if (opExcludeUrlRegex.isPresent()) {
            String part = opExcludeUrlRegex.get();
            parts.addAll(Arrays.asList(part.split("\\|")));
        }
        Collections.sort(parts);
        String regex = String.join("|", parts);
        if (!regex.isEmpty()) {
            result.setExcludeUrlRegex(regex);
        }
    }

    /**
     * Builds a mapping holding only the filter and servlet names, with no exclusion regex or IP
     * settings.
     */
    private static ch.nevis.admin.v4.jaxb.web.FilterMapping createFilterMappingOnServlet(String filterName, String servletName) {
        final ch.nevis.admin.v4.jaxb.web.FilterMapping result = new ch.nevis.admin.v4.jaxb.web.FilterMapping();

        final FilterName fn = new FilterName();
        fn.setvalue(filterName);
        result.setFilterName(fn);

        final ServletName sn = new ServletName();
        sn.setvalue(servletName);
        result.getUrlPatternOrServletName().add(sn);

        return result;
    }

    /**
     * For each mapping of the phase, the BEFORE-<name> bucket is inserted right before it and the
     * AFTER-<name> bucket right after, where name is the mapping's filter name; a filter with two
     * mappings in the phase gets those buckets inserted around each.
     */
    private static List<ch.nevis.admin.v4.jaxb.web.FilterMapping> generateFilterMappingsPerPhase(FilterPhase filterPhase, Map<String, List<ch.nevis.admin.v4.jaxb.web.FilterMapping>> filterMappingMap) {
        List<ch.nevis.admin.v4.jaxb.web.FilterMapping> result = new ArrayList<>();
        for (ch.nevis.admin.v4.jaxb.web.FilterMapping filterMapping : filterMappingMap.get(filterPhase.toString())) {
            final String filterName = filterMapping.getFilterName().getvalue();
            Optional.ofNullable(filterMappingMap.get(FilterPhase.BEFORE + "-" + filterName)).ifPresent(result::addAll);
            result.add(filterMapping);
            Optional.ofNullable(filterMappingMap.get(FilterPhase.AFTER + "-" + filterName)).ifPresent(result::addAll);
        }
        return result;
    }

    private List<ch.nevis.admin.v4.jaxb.web.Servlet> generateServlets() {
        List<ch.nevis.admin.v4.jaxb.web.Servlet> result = new ArrayList<>();

        boolean hasDefaultServlet = false;

        Map<String, List<GenerationRequirement>> servletRequirementsByName = aggregator.groupRequirementsByKey(hostSignature.at("Servlet"), sortedXML);
        for (String servletName : servletRequirementsByName.keySet()) {
            // The flag is set from the key alone, before the class check below.
            if (servletName.equals("Hosting_Default")) {
                hasDefaultServlet = true;
            }

            Signature servletSig = hostSignature.at("Servlet", servletName);
            Optional<GenerationRequirement> optionalClass = aggregator.findFirst(servletSig.at("class"));
            if (!optionalClass.isPresent()) {
                continue;
            }
            GenerationRequirement classReq = optionalClass.get();

            ch.nevis.admin.v4.jaxb.web.Servlet servlet = createServlet(servletName, classReq.getValue().asString());
            // The class element gets only the class requirement's author; servlet-wide authors are
            // added after the init params.
            this.authors.trackAuthor(servlet.getServletClassOrJspFile().get(0), classReq.getRequirementAuthor());

            Map<String, List<GenerationRequirement>> parameterRequirementsByName = aggregator.groupRequirementsByKey(servletSig.at("InitParam"), sortedXML);
            for (String paramName : parameterRequirementsByName.keySet()) {
                final Signature paramSig = servletSig.at("InitParam", paramName);

                final InitParam param = new InitParam();
                servlet.getInitParam().add(param);

                ParamName pn = new ParamName();
                pn.setvalue(paramName);
                param.setParamName(pn);

                ParamValue pv = new ParamValue();
                // Unlike filter init params, a servlet param without a value throws
                // IllegalStateException and stops generation.
                String value = aggregator.stringValue(paramSig).orElseThrow(() -> new IllegalStateException("generation requirement without value"));
                pv.setvalue(prettyPrintTextNode(value));
                param.setParamValue(pv);

                aggregator.startsWith(paramSig).forEach(gr -> authors.trackAuthor(param, gr.getRequirementAuthor()));
            }
            result.add(servlet);
            aggregator.startsWith(servletSig).forEach(gr -> authors.trackAuthor(servlet, gr.getRequirementAuthor()));
        }

        // No default servlet was configured by the patterns, so the built-in default servlet is added.
        if (!hasDefaultServlet) {
            LOG.debug("no default servlet established by patterns. creating a default servlet.");
            // The built-in default servlet has no init params and no tracked author.
            final ch.nevis.admin.v4.jaxb.web.Servlet servlet = createServlet("Hosting_Default", DEFAULT_CLASS);
            result.add(servlet);
        }
        return result;
    }

    /**
     * Builds a servlet with its name and a single servlet-class element, which is at index 0 of
     * getServletClassOrJspFile as generateServlets relies on.
     */
    private static ch.nevis.admin.v4.jaxb.web.Servlet createServlet(String servletName, String servletClass) {
        final ch.nevis.admin.v4.jaxb.web.Servlet servlet = new ch.nevis.admin.v4.jaxb.web.Servlet();

        final ServletName sn = new ServletName();
        sn.setvalue(servletName);
        servlet.setServletName(sn);

        final ServletClass sc = new ServletClass();
        sc.setvalue(servletClass);
        servlet.getServletClassOrJspFile().add(sc);

        return servlet;
    }

    protected List<ch.nevis.admin.v4.jaxb.web.ServletMapping> generateServletMappings() {
        List<ch.nevis.admin.v4.jaxb.web.ServletMapping> result = new ArrayList<>();

        boolean hasRootServlet = false;
        final Set<String> mappingPaths = new HashSet<>();

        // Servlet mappings are always grouped sorted, independent of sortedXML.
        final Map<String, List<GenerationRequirement>> mapRequirementsByKey = aggregator.groupRequirementsByKey(hostSignature.at("ServletMapping"), true);
        for (String key : mapRequirementsByKey.keySet()) {
            final Signature mappingSig = hostSignature.at("ServletMapping", key);
            final Optional<String> opServletNameStr = aggregator.stringValue(mappingSig.at("ServletName"));
            // Mappings without a ServletName are skipped and so cannot set hasRootServlet.
            if (!opServletNameStr.isPresent()) {
                LOG.debug("skipping generation of servlet-mapping {}", key);
                continue;
            }

            final Optional<String> opUrlPatternStr = aggregator.stringValue(mappingSig.at("UrlPattern"));
            final Optional<String> opExcludeUrlRegexStr = aggregator.stringValue(mappingSig.at("ExcludeUrlRegex"));

            ch.nevis.admin.v4.jaxb.web.ServletMapping mapping = createServletMapping(opServletNameStr.get());
            if (opUrlPatternStr.isPresent()) {
                String mappingPath = opUrlPatternStr.get();
                // A second mapping on the same url-pattern raises an ERROR but is still written.
                if (mappingPaths.contains(mappingPath)) {
                    Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_INVALID)
                            .detail("multiple servlets mapped to '{}'", mappingPath);
                }
                mappingPaths.add(mappingPath);

                if ("/*".equals(mappingPath)) {
                    hasRootServlet = true;
                }

                final UrlPattern up = new UrlPattern();
                up.setvalue(mappingPath);
                mapping.setUrlPattern(up);
            }
            // A mapping without a UrlPattern is still written, with only its servlet name and
            // optional exclusion regex.
            opExcludeUrlRegexStr.ifPresent(mapping::setExcludeUrlRegex);

            result.add(mapping);
            aggregator.startsWith(mappingSig).forEach(gr -> this.authors.trackAuthor(mapping, gr.getRequirementAuthor()));
        }

        if (!hasRootServlet) {
            LOG.info("no servlet-mapping for '/*' - mapping default servlet to '/*'");
            result.add(createDefaultServletMapping("/*"));
        } else {
            LOG.info("found servlet-mapping on '/*' - mapping default servlet to individual root files and directories");

            for (String file : rootFiles) {
                result.add(createDefaultServletMapping("/" + file));
            }
            for (String dir : rootDirs) {
                String path = String.format("/%s/*", dir);

                // if there is already a mapping to the directory, don't add a default mapping
                long existsPathCount = result.stream()
                        .filter(sm -> sm.getUrlPattern() != null && sm.getUrlPattern().getvalue().equals(path)).count();

                // Compares against all mappings built so far, including user mappings, so a
                // directory someone already mapped keeps that servlet.
                if (existsPathCount == 0) {
                    result.add(createDefaultServletMapping(path));
                }
            }
        }
        return result;
    }

    /**
     * Creates a Hosting_Default mapping on the given path; it has no exclusion regex and no
     * tracked author.
     */
    private static ch.nevis.admin.v4.jaxb.web.ServletMapping createDefaultServletMapping(String mappingPath) {
        final ch.nevis.admin.v4.jaxb.web.ServletMapping mapping = createServletMapping("Hosting_Default");
        final UrlPattern up = new UrlPattern();
        up.setvalue(mappingPath);
        mapping.setUrlPattern(up);
        return mapping;
    }

    private static ch.nevis.admin.v4.jaxb.web.ServletMapping createServletMapping(String servletName) {
        final ch.nevis.admin.v4.jaxb.web.ServletMapping mapping = new ch.nevis.admin.v4.jaxb.web.ServletMapping();
        final ServletName sn = new ServletName();
        sn.setvalue(servletName);
        mapping.setServletName(sn);
        return mapping;
    }

}
