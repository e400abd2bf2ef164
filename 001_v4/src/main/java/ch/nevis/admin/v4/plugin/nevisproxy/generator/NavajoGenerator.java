/*
 * Builds the proxy's navajo XML model from aggregated generation requirements, marshals it into
 * the given artifact, and for report runs also publishes a summary of its connectors. generate
 * fixes the call order: the Service comes first, then Core, Timer, OpenTelemetry and Server under
 * it, then connectors are created and only afterwards configured, and last the Engine with its
 * hosts and contexts. Connector wildcard sets and the name and port indexes live in instance
 * fields. generateConnectors fills them and configureConnectors reads them, so those two must run
 * in that order on one instance. Every bean's requirement authors go into the shared
 * AuthorshipTracker, which marshalling and the report both read.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.generation.GenerationType;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.project.PatternHolder;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.jaxb.navajo.Connector;
import ch.nevis.admin.v4.jaxb.navajo.Context;
import ch.nevis.admin.v4.jaxb.navajo.Core;
import ch.nevis.admin.v4.jaxb.navajo.Engine;
import ch.nevis.admin.v4.jaxb.navajo.H2;
import ch.nevis.admin.v4.jaxb.navajo.Host;
import ch.nevis.admin.v4.jaxb.navajo.Metrics;
import ch.nevis.admin.v4.jaxb.navajo.Navajo;
import ch.nevis.admin.v4.jaxb.navajo.SSL;
import ch.nevis.admin.v4.jaxb.navajo.Server;
import ch.nevis.admin.v4.jaxb.navajo.Service;
import ch.nevis.admin.v4.jaxb.navajo.Timer;
import ch.nevis.admin.v4.jaxb.navajo.Trace;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.XMLHelper;
import ch.nevis.admin.v4.plugin.nevisproxy.util.HostUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

public class NavajoGenerator {

    /**
     * Key under which report runs register the connector summary mapping and the NavajoReport in
     * the dynamic data registry.
     */
    public static final String DYNAMIC_DATA_NAVAJO_REPORT = "navajo.xml";

    /**
     * DOCTYPE line handed to the marshaller so the written XML declares the navajo DTD.
     */
    static final String ADDITIONAL_HEADERS = "<!DOCTYPE Navajo SYSTEM \"/opt/nevisproxy/dtd/navajo_1_0.dtd\">";

    /**
     * Top-level requirement element names; each is wrapped into a Signature by at(...) before it
     * is looked up in the aggregator.
     */
    static final String SERVICE = "Service";
    static final String SERVER = "Server";
    static final String CUSTOM_LOGS = "CustomLogs";
    static final String CORE = "Core";
    static final String ENGINE = "Engine";
    static final String TIMER = "Timer";
    /**
     * Static, so shared by all instances; generateOpenTelemetry overwrites both on every run
     * before generateDefaultTrace and generateDefaultMetrics read them.
     */
    private static String tracesEndpoint = "";

    private static String metricsEndpoint = "";

    protected final RequirementsAggregator aggregator;
    /**
     * Filled by every requirementsToBean and trackAuthor call below, then read by the marshaller,
     * reportAuthors and NavajoReport.
     */
    protected final AuthorshipTracker authors = new AuthorshipTracker();
    /**
     * forConnectors marks a *:* key, forConnectorNames holds names from name:* keys and
     * forConnectorsPorts holds ports from *:port keys, while the two maps index concrete
     * connectors by name and by port.
     */
    private boolean forConnectors;
    private Set<String> forConnectorNames;
    private Set<String> forConnectorsPorts;
    private Map<String, List<Connector>> connectorByName;
    private Map<String, List<Connector>> connectorByPort;

    public NavajoGenerator(RequirementsAggregator aggregator) {
        this.aggregator = aggregator;
    }

    public void generate(Artifact artifact) {
        Navajo navajo = new Navajo();

        Service service = generateService(navajo);
        generateCore(service);
        generateTimer(service);
        // Runs after generateService because the default trace uses service.getName(), which the
        // Service requirements may have set.
        generateOpenTelemetry(service);
        generateServer(service);
        // Connectors must exist before configureConnectors applies exact and wildcard settings to
        // them.
        generateConnectors(service);
        configureConnectors(service);
        Engine engine = generateEngine(service);
        generateHostsAndContexts(engine);

        // Marshalled before report, which only reads the finished model and the same tracker.
        XMLHelper.getInstance().marshall(navajo, artifact, ADDITIONAL_HEADERS, authors);

        if (Current.generationContext().getType() == GenerationType.REPORT)
            report(navajo);
    }



    /**
     * Builds a mapping with the target host and the pattern id and name, plus one hosts entry per
     * connector name holding its external addresses, listen addresses and first author's pattern.
     */
    private void report(Navajo xml) {
        MappingNode map = Node.mapping();
        map.val("targetHost", DeploymentHosts.getCurrent().getPrimaryName());
        map.val("patternId", Current.generationContext().getDeployablePatternId());
        map.val("patternName", Current.generationContext().getDeployablePatternName());

        MappingNode hosts = map.childMapping("hosts");
        Service service = xml.getService();
        Map<String, MappingNode> hostNodes = new HashMap<>();
        for (Connector connector : service.getConnector()) {
            String name = connector.getName();
            MappingNode hostNode = hosts.childMapping(name);
            // A later connector with the same name replaces the earlier node in hostNodes.
            hostNodes.put(name, hostNode);
            boolean isSSL = connector.getSSL() != null;
            // The scheme is https when the connector has an SSL element, otherwise http.
            String urlPrefix = isSSL? "https://" : "http://";
            reportHostAddresses(connector, hostNode, urlPrefix, name);
            reportListenAddresses(connector, hostNode, urlPrefix);
            reportAuthors(connector, hostNode);
        }

        // Each Engine host must share its name with a connector; requireNonNull throws
        // NullPointerException otherwise.
        for (Host host : service.getEngine().getHost()) {
            String name = host.getName();
            MappingNode hostNode = hostNodes.get(name);
            Objects.requireNonNull(hostNode);
        }

        NavajoReport report = new NavajoReport(authors, xml);
        Current.dynamicDataRegistry().addObject(DYNAMIC_DATA_NAVAJO_REPORT, "unused", map, report);
    }


    private Service generateService(Navajo navajo) {
        Service service = new Service();
        navajo.setService(service);
        // The foreground flag is set before the Service requirements are applied to the bean.
        if (KubernetesUtil.isKubernetesDeployment())
            service.setCommandLine("-DFOREGROUND");
        aggregator.requirementsToBean(at(SERVICE), service, authors);

        return service;
    }

    private void generateCore(Service service) {
        Core core = new Core();
        service.setCore(core);
        aggregator.requirementsToBean(at(CORE), core, authors);
    }

    private void generateTimer(Service service) {
        Timer timer = new Timer();
        service.setTimer(timer);
        aggregator.requirementsToBean(at(TIMER), timer, authors);
    }

    /**
     * Trace and Metrics are first filled from explicit OpenTelemetry/Trace and
     * OpenTelemetry/Metrics requirements. Only a section left unset gets a default built from the
     * __otel endpoint variable. The OpenTelemetry element is attached to the service only when at
     * least one section was set.
     */
    private void generateOpenTelemetry(Service service) {
        ch.nevis.admin.v4.jaxb.navajo.OpenTelemetry openTelemetry = new ch.nevis.admin.v4.jaxb.navajo.OpenTelemetry();
        Signature signature = at("OpenTelemetry");
        boolean hasOpenTelemetrySettings = false;
        Trace trace = openTelemetry.getTrace() == null? new Trace() : openTelemetry.getTrace();
        if(aggregator.requirementsToBean(signature.at("Trace"), trace, authors)){
            openTelemetry.setTrace(trace);
            hasOpenTelemetrySettings = true;
        }
        Metrics metrics = openTelemetry.getMetrics() == null? new Metrics() : openTelemetry.getMetrics();
        if(aggregator.requirementsToBean(signature.at("Metrics"), metrics, authors)){
            openTelemetry.setMetrics(metrics);
            hasOpenTelemetrySettings = true;
        }
        // Both values are empty outside deployment runs, so the default sections are only added in
        // deployments.
        metricsEndpoint = getVariable("metricsEndpoint");
        tracesEndpoint = getVariable("tracesEndpoint");
        if(openTelemetry.getMetrics() == null && !metricsEndpoint.isEmpty()){
            openTelemetry.setMetrics(generateDefaultMetrics(metrics));
            hasOpenTelemetrySettings = true;
        }
        if(openTelemetry.getTrace() == null && !tracesEndpoint.isEmpty()){
            openTelemetry.setTrace(generateDefaultTrace(trace, service.getName()));
            hasOpenTelemetrySettings = true;
        }
        if(hasOpenTelemetrySettings)
            service.setOpenTelemetry(openTelemetry);
    }

    /**
     * Fills the given Trace in place with the traces endpoint and the service name, and turns on
     * both extract and inject context propagation.
     */
    private Trace generateDefaultTrace(Trace trace, String serviceName) {
        trace.setExporterAddress(tracesEndpoint);
        trace.setResourceServiceName(serviceName);
        trace.setPropagateContextExtract("true");
        trace.setPropagateContextInject("true");
        return trace;
    }

    /**
     * Fills the given Metrics in place with the metrics endpoint, timeout 30000 and interval 60,
     * stored as strings on the bean.
     */
    private Metrics generateDefaultMetrics(Metrics metrics) {
        metrics.setExporterAddress(metricsEndpoint);
        metrics.setTimeout("30000");
        metrics.setInterval("60");
        return metrics;
    }


    /**
     * Resolves the __otel variable for the target host's primary name and returns its entry called
     * name, reduced to host and port. It returns an empty string outside deployment runs, when the
     * variable or its value is missing, or when there is no such entry.
     */
    private String getVariable(String name) {
        if (Current.generationContext().getType() != GenerationType.DEPLOYMENT) {
            return "";
        }
        VariableResolver variableResolver = Current.inventoryProvider().getVariableResolver();
        String hostName = Current.generationContext().getTargetHost().getPrimaryName();
        Optional<Variable> otelVariable = variableResolver.resolveVariable(hostName, "__otel");

        if (otelVariable.isPresent() && otelVariable.get().getValue() != null) {
            MappingNode mappingNode = otelVariable.get().getValue().asMapping();
            Optional<Map.Entry<String, Node>> nodeEntry = mappingNode.entries().stream().filter(entry -> entry.getKey().equals(name)).findAny();
            if (nodeEntry.isPresent()) {
                String endpoint = nodeEntry.get().getValue().asText();
                return  getHostAndPort(endpoint);
            }
        }
        return "";
    }

    private String getHostAndPort(String endpoint) {
        if (!(endpoint.startsWith("http://") || endpoint.startsWith("https://")))
            return endpoint;
        String[] res = endpoint.split("//");
        if (res[1].contains("/"))
            return res[1].split("/")[0];
        return res[1];
    }

    private void generateServer(Service service) {
        Server server = new Server();
        service.setServer(server);
        aggregator.requirementsToBean(at(SERVER), server, authors);

        // User and group are set after the Server requirements, so on Kubernetes they replace any
        // values those requirements gave.
        if (KubernetesUtil.isKubernetesDeployment()) {
            server.setUser("nevis");
            server.setGroup("root");
        }

        // CustomLogs is its own top-level string, not part of the Server requirements, and is set
        // only when present.
        Optional<String> customLogs = aggregator.stringValue(at(CUSTOM_LOGS));
        customLogs.ifPresent(server::setCustomLogs);
    }

    private Engine generateEngine(Service service) {
        Engine engine = new Engine();
        service.setEngine(engine);
        // defaultHost is read from the Engine/defaultHost signature and set before the remaining
        // Engine requirements are applied.
        Signature defaultHostSig = at("Engine", "defaultHost");
        Optional<String> defaultHost = aggregator.stringValue(defaultHostSig);
        defaultHost.ifPresent(engine::setDefaultHost);
        aggregator.requirementsToBean(at(ENGINE), engine, authors);
        return engine;
    }

    /**
     * Creates one Host per distinct value under the Host key, each holding exactly one Context
     * filled from Host/<key>/Context requirements. The host's author is the first requirement
     * whose signature starts with Host/<key>; a host with no such requirement gets no author
     * tracked.
     */
    private void generateHostsAndContexts(Engine engine) {
        for (String hostKey : aggregator.getUniqueValuesForKey(at("Host"))) {
            Host host = new Host();
            host.setName(hostKey);
            engine.getHost().add(host);
            Signature hostSignature = at("Host", hostKey);
            Optional<GenerationRequirement> hostReq = aggregator.startsWith(hostSignature).findFirst();
            if (hostReq.isPresent())
                authors.trackAuthor(host, hostReq.get().getRequirementAuthor());
            Context context = new Context();
            aggregator.requirementsToBean(hostSignature.at("Context"), context, authors);
            host.getContext().add(context);
        }
    }

    /**
     * Resets the connector state, then sorts each Connector key of the form name:port into a
     * concrete connector or a wildcard rule. A key must contain a colon, or parts[1] throws
     * ArrayIndexOutOfBoundsException. For example, web:8443 creates a connector indexed under web
     * and 8443, web:* records web as a name rule, *:8443 records port 8443, and *:* sets
     * forConnectors.
     */
    private void generateConnectors(Service service) {

        this.forConnectors = false;
        this.forConnectorNames = new HashSet<>();
        this.forConnectorsPorts = new HashSet<>();
        this.connectorByName = new HashMap<>();
        this.connectorByPort = new HashMap<>();

        for (String key: aggregator.groupRequirementsByKey(at("Connector")).keySet()) {
            String[] parts = key.split(":");
            String name = parts[0];
            String port = parts[1];

            if (key.contains("*")) {
                // special case for * wildcard
                if (!"*".equals(name)) {
                    //name is significant, port is not
                    this.forConnectorNames.add(name);
                } else if (!"*".equals(port)) {
                    //port is significant, name is not
                    this.forConnectorsPorts.add(port);
                } else {
                    //port and name are not significant
                    this.forConnectors = true;
                }
            } else {
                //create connector
                Connector connector = new Connector();
                connector.setName(name);
                connector.setPort(port);
                service.getConnector().add(connector);

                //prepare configuration
                connectorByName.putIfAbsent(name, new ArrayList<>());
                // A name can recur with different ports, and a port with different names, hence a
                // list per key.
                connectorByName.get(name).add(connector);

                connectorByPort.putIfAbsent(port, new ArrayList<>());
                connectorByPort.get(port).add(connector);
            }
        }
    }

    /**
     * Applies settings in four passes: exact name:port keys, then name:*, then *:port, and finally
     * *:*. For one connector, a ServerAlias found under a later, broader key is set last and
     * replaces a narrower one. Name and port rules that match no concrete connector are skipped,
     * and listenCache is shared by all passes.
     */
    private void configureConnectors(Service service) {

        Set<String> listenCache = new HashSet<>();

        for(Connector connector: service.getConnector()) {
            String key = connector.getName() + ":" + connector.getPort();
            configureConnector(connector, listenCache, key);
        }

        //name configuration
        for (String name : this.forConnectorNames) {
            if (!connectorByName.containsKey(name))
                continue;

            for (Connector connector : connectorByName.get(name)) {
                String key = name + ":*";
                configureConnector(connector, listenCache, key);
            }
        }

        //port configuration
        for (String port : this.forConnectorsPorts) {
            if (!connectorByPort.containsKey(port))
                continue;

            for (Connector connector : connectorByPort.get(port)) {
                String key = "*:" + port;
                configureConnector(connector, listenCache, key);
            }
        }

        //common configuration
        if (this.forConnectors) {
            for (Connector connector : service.getConnector()) {
                String key = "*:*";
                configureConnector(connector, listenCache, key);
            }
        }
    }

    /**
     * The first claim of a Listen value sets it as Listen, and every later claim of the same
     * value, in any pass, sets it as NameVirtualHost instead. So when two connectors resolve to
     * the same value, the first listens on it and the second becomes a name-based virtual host.
     */
    private void configureListen(Signature connectorSig, Connector connector, Set<String> listenCache) {
        Optional<String> listen = aggregator.stringValue(connectorSig.at("Listen"));
        if (listen.isPresent()) {
            String value = listen.get();
            if (listenCache.contains(value)) {
                connector.setNameVirtualHost(value);
            } else {
                connector.setListen(value);
            }
            listenCache.add(value);
        }
    }

    /**
     * Applies ServerAlias, Listen, SSL and H2 from Connector/<key>, and tracks the author of the
     * Port requirement, if any, for the connector. An existing SSL or H2 element is reused so
     * several keys feed one bean, and a new one is attached only when requirementsToBean returns
     * true.
     */
    private void configureConnector(Connector connector, Set<String> listenCache, String key) {

        Signature signature = at("Connector", key);
        aggregator.stringValue(signature.at("ServerAlias")).ifPresent(connector::setServerAlias);

        this.configureListen(signature, connector, listenCache);

        Optional<GenerationRequirement> gr = aggregator.findFirst(signature.at("Port"));
        if (gr.isPresent()) {
            authors.trackAuthor(connector, gr.get().getRequirementAuthor());
        }

        SSL ssl = connector.getSSL() == null ? new SSL() : connector.getSSL();
        if(aggregator.requirementsToBean(signature.at("SSL"), ssl, authors))
            connector.setSSL(ssl);

        H2 http2 = connector.getH2() == null? new H2() : connector.getH2();
        if(aggregator.requirementsToBean(signature.at("H2"), http2, authors))
            connector.setH2(http2);
    }

    /**
     * Protected and used for every lookup in this class, so a subclass overriding it changes all
     * signatures built here.
     */
    protected Signature at(String elementName) {
        return Signature.of(elementName);
    }

    protected Signature at(String elementName, String id) {
        return Signature.of(elementName, id);
    }

    private static void reportHostAddresses(Connector con, MappingNode hostNode, String urlPrefix, String domain) {
        String serverAlias = con.getServerAlias();
        String port = con.getPort();
        List<String> hostNames = new ArrayList<>();
        hostNames.add(HostUtil.removeDefaultPortsFromHost(urlPrefix + domain + ":" + port));
        if (serverAlias != null) {
            Arrays.asList(serverAlias.split("\\s+")).forEach(hn -> hostNames.add(HostUtil.removeDefaultPortsFromHost(urlPrefix + hn)));
        }
        hostNode.childSequence("addresses").val(hostNames);
    }

    /**
     * Each whitespace-separated Listen value becomes a URL, and the listen sequence is omitted
     * when Listen is unset, as for a connector that only got NameVirtualHost.
     */
    private static void reportListenAddresses(Connector con, MappingNode hostNode, String urlPrefix) {
        List<String> internalAddresses = new ArrayList<>();
        String listen = con.getListen();
        if (listen != null) {
            Arrays.asList(listen.split("\\s+")).forEach(hn -> internalAddresses.add(HostUtil.removeDefaultPortsFromHost((urlPrefix + hn))));
        }
        if (!internalAddresses.isEmpty()) {
            hostNode.childSequence("listen").val(internalAddresses);
        }
    }

    private void reportAuthors(Connector con, MappingNode hostNode) {
        String connectorAuthors = authors.getAuthors(con);
        if (connectorAuthors != null && connectorAuthors.startsWith("pattern://")) {
            // the pattern id of the first author, without any '#' suffix
            String author = connectorAuthors.split("[\\s,]+")[0];
            int endOfPatternId = author.contains("#") ? author.indexOf('#') : author.length();
            String patternId = author.substring("pattern://".length(), endOfPatternId);
            hostNode.val("patternId", patternId);

            Optional<PatternHolder> holder = Current.configurationProject().getPatternHolder(patternId);
            holder.ifPresent(patternHolder -> hostNode.val("patternName", patternHolder.getPatternName()));
        }
    }
}
