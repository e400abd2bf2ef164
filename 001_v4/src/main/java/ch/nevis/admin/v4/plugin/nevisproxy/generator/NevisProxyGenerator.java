package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.Variable;
import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.ProvisioningBuilder;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.StreamHelper;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.GenerationRequirement;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.IngressHost;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisIngressBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.PluginRuntimeException;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;
import ch.nevis.admin.v4.plugin.base.generation.util.VariableHelper;
import ch.nevis.admin.v4.plugin.base.generation.util.ZipHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

/**
 * <h2>Introduction</h2>
 * <p>
 * This generator is the starting point for generating a nevisProxy. You
 * instantiate this generator to get access to the necessary data structures to
 * build up nevisProxy instance. This can include the following things:
 * <ul>
 * <li>{@link HostGenerationContext Web Server hosts} with typed access to their components</li>
 * <li>Connectors on which the instance listens</li>
 * <li>...and more</li>
 * </ul>
 * </p>
 * <h2>Getting started</h2>
 * <p>
 * To get started generating your first nevisProxy, create an instance of this
 * generator, initialize it with a name and restart check and obtain global
 * {@link RequirementBuilder}s:
 * </p>
 * <p>
 * 
 * <pre>
 * nevisProxyGen.setServerAttribute("maxPostSize").mustBe("16384");
 * </pre>
 * 
 * </p>
 */
public class NevisProxyGenerator extends NevisGeneratorBase {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(NevisProxyGenerator.class);

    /**
     * The default version for deployments which do not set an explicit version
     */
    public static final String DEFAULT_VERSION = "8.2411.0";

    /**
     * The default version for deployments which do not set an explicit version of
     * the DBSchema image
     */
    public static final String DEFAULT_DB_SCHEMA_VERSION = "8.2411.0";

    /**
     * The name of the XML file where the configuration goes into.
     */
    static final String FILE_NAME = "navajo.xml";

    /**
     * The component name to be used within the pattern.
     */
    private static final String COMPONENT_NAME = "nevisproxy";

    /**
     * The same name is used for the bundled resource, the installed file under /etc/nevis and the
     * sudo command.
     */
    private static final String CREATE_USER_SCRIPT = "create_nvpuser.sh";
    
    /**
     * Signature prefix for definitions concerning global behavior.
     */
    private static final String GLOBAL = "Global";

    /**
     * Signature 1st part segment (after 'Global') for the name of the owner.
     */
    private static final String RT_OWNER = "RTOWNER";

    /**
     * Signature 1st part segment (after 'Server') for the name of the unix user.
     */
    private static final String USER = "User";

    /**
     * Signature 1st part segment (after 'Server') for the name of the unix group.
     */
    private static final String GROUP = "Group";

    /**
     * Signature 1st part segment used for setting image version.
     */
    private static final String VERSION = "Version";

    /**
     * Signature 1st part segment used to set whether or not a custom log properties
     * config is used
     */
    private static final String USE_CUSTOM_LOG_PROPERTIES_SIG = "useLogProperties";

    /**
     * Signature 1st part segment for bc.properties.
     */
    static final String BC_PROPERTIES_SIG = "BCProperty";

    /**
     * File name of the generated bc.properties.
     */
    static final String BC_PROPERTIES_FILE_NAME = "bc.properties";

    /**
     * Signature 1st part segment for env.conf.
     */
    static final String ENV_CONF_SIG = "ENVConf";

    /**
     * Signature 1st part segment for log.properties.
     */
    static final String LOG_PROPERTY_SIG = "LogProperties";

    /**
     * Name of log.properties
     */
    static final String LOG_PROPERTIES_FILE_NAME = "log.properties";

    /**
     * Name of conditionallog.properties
     */
    static final String CONDITIONAL_LOG_PROPERTIES_FILE_NAME = "conditionallog.properties";

    private static final String WEB_INF = "WEB-INF";

    private Path instancePath;
    private Path logsPath;
    private Path runPath;

    private Directory confDirectory;
    private Directory logsDirectory;
    private Directory runDirectory;

    private final ExpressionFilter configFilter;
    /**
     * Keyed by host key. It is filled in addCustomRequirements and read in generateWebXml.
     */
    private final Map<String, WebXmlGenerator> generators = new HashMap<>();

    private String restartCheck;
    /**
     * Zero unless setStartupDelay is called. The value is passed unchanged to the Kubernetes
     * component.
     */
    private long startupDelay = 0L;

    /**
     * Create an instance of the generator. {@link #init(String, String)} must be called before using the
     * generator.
     * 
     * @see #init(String, String)
     */
    public NevisProxyGenerator() {
        configFilter = new ExpressionFilter();
    }

    /**
     * Initialize the nevisproxy generator. This method must be called before using the generator.
     *
     * @param instanceName      name of the nevisProxy instance.
     * @param restartCheck many external configurations mean that you get failed
     *                     starts at the first run. Use this field to check for a
     *                     file that must exist before actually performing the first
     *                     restart.
     */
    public void init(String instanceName, String restartCheck) {
        // This must run first: it sets instanceName, which the filter, getInstancePath and the
        // restart command below all read.
        createInstanceDir(instanceName);
        configFilter.put("instance", this.instanceName);
        instancePath = getInstancePath();
        logsPath = instancePath.resolve("logs");
        runPath = instancePath.resolve("run");

        confDirectory = instanceDir.directory("conf");
        logsDirectory = instanceDir.directory("logs");
        runDirectory = instanceDir.directory("run");
        // Remember the restart check to be used to configure the restartCommand
        this.restartCheck = restartCheck;

        // Kept last because it needs both instanceName and the restartCheck field set just above.
        initRestartCommand();
    }

    /**
     * Get the restart command for further configuration.
     * @return the restart-command for the nevisProxy instance.
     */
    public CommandInstruction getRestartCommand() {
        return restartCommand;
    }

    @Override
    protected void initRestartCommand() {
        initRestartCommand(restartCheck);
    }

    public void initRestartCommand(String restartCheck) {
        StringBuilder sb = new StringBuilder();
        if (restartCheck != null) {
            sb.append(restartCheck);
            sb.append(" && (");
        }
        // Example: with restartCheck "test -f /x" and instance "a" the command becomes "test -f /x
        // && (sudo /var/opt/nevisproxy/a/run/restart.sh) || echo 'restart prevented'". A failing
        // check skips the restart and still ends with a zero exit code. A failing restart also
        // prints the message.
        sb.append("sudo /var/opt/nevisproxy/").append(instanceName).append("/run/restart.sh");
        if (restartCheck != null) {
            sb.append(") || echo 'restart prevented'");
        }

        restartCommand = InstanceUtil.createInstanceRestartCommandDirect(COMPONENT_NAME, instanceName, sb.toString());
    }

    /**
     * Specify components in a web server host.
     * @param hostKey key of the desired host. This key is used as part of the signatures.
     * @return {@link HostGenerationContext} for further configuration.
     */
    public HostGenerationContext inHost(String hostKey) {
        Path hostPath = getHostPath(hostKey);
        // The host context receives the current restart command, so init must have run before this
        // is called.
        return new HostGenerationContext(aggregator, hostPath, hostKey, restartCommand);
    }

    public NevisIngress withIngress(String name) {
        return new NevisIngress(aggregator, name);
    }

    /**
     * Gets the connector builder.
     *
     * @param connectorName listening address of the connector in IP:PORT notation
     * @return Connector for further configuration.
     */
    public Connector inConnector(String connectorName) {
        return new Connector(aggregator, connectorName);
    }

    /**
     * The unix user that is used for starting the parent process.
     * @return the UX user requirement builder for further configuration.
     */
    public RequirementBuilder withParentProcessUser() {
        return newRequirementBuilder(at(GLOBAL, RT_OWNER));
    }

    /**
     * Gets the unix group that is used for starting the parent process.
     * @return the UX user group requirement builder for further configuration.
     */
    public RequirementBuilder withParentProcessGroup() {
        return newRequirementBuilder(at(GLOBAL, "RTGROUP"));
    }

    /**
     * Gets the unix user requirement that is used for the child processes.
     * @return the UX user requirement builder for further configuration.
     */
    public RequirementBuilder withChildProcessUser() {
        return newRequirementBuilder(at("Server", USER));
    }

    /**
     * Gets the unix group requirement that is used for the child processes.
     * @return the UX user group requirement builder for further configuration.
     */
    public RequirementBuilder withChildProcessGroup() {
        return newRequirementBuilder(at("Server", GROUP));
    }

    private String getParentProcessUser() {
        // Returns null when Global/RTOWNER is not set. The child user and group getters behave the
        // same for their Server requirements.
        return stringValue(at(GLOBAL, RT_OWNER)).orElse(null);
    }

    private String getChildUser() {
        return stringValue(at("Server", USER)).orElse(null);
    }

    private String getChildGroup() {
        return stringValue(at("Server", GROUP)).orElse(null);
    }

    /**
     *
     * <p>
     * Use this to set custom service attributes in order to be able to use
     * attributes which are not explicitly supported by this plugin.
     * </p>
     * 
     * @param attribute attribute that is used to write the service configuration.
     * @return requirement builder for writing the "Service" attribute manually.
     */
    public RequirementBuilder setServiceAttribute(String attribute) {
        return newRequirementBuilder(at("Service", attribute));
    }

    /**
     * <p>
     * Use this to set custom server attributes in order to be able to use
     * attributes which are not explicitly supported by this plugin.
     * </p>
     * 
     * @param attribute attribute that is used to write the server configuration.
     * @return requirement builder for writing the "Server" attribute manually.
     */
    public RequirementBuilder setServerAttribute(String attribute) {
        return newRequirementBuilder(at("Server", attribute));
    }

    /**
     * Use this requirement to add custom log declaration to the navajo.xml. The
     * purpose of this option is to build on top of existing logging templates. If
     * you want to use your own version of log.properties, use {@link NevisProxyGenerator#setLogProperty} instead.
     * 
     * @return requirement builder in the CustomLogs section.
     */
    public RequirementBuilder withCustomLogs() {
        return newRequirementBuilder(at("CustomLogs"));
    }

    /**
     * <p>
     * Use this to set custom core attributes in order to be able to use them for
     * setting attributes which are not explicitly supported by this plugin.
     * </p>
     * 
     * @param attribute attribute that is used to write the Core section of the server configuration.
     * @return requirement builder for writing the "Core" attribute manually.
     */
    public RequirementBuilder setCoreAttribute(String attribute) {
        return newRequirementBuilder(at("Core", attribute));
    }

    /**
     * <p>
     * Use this to set custom timer attributes in order to be able to use them for
     * setting attributes which are not explicitly supported by this plugin.
     * </p>
     * 
     * @param attribute attribute that is used to write the Timer section of the server configuration.
     * @return requirement builder for writing the "Timer" attribute manually.
     */
    public RequirementBuilder setTimerAttribute(String attribute) {
        return newRequirementBuilder(at("Timer", attribute));
    }

    /**
     * <p>
     * Use this to set custom engine attributes in order to be able to use them for
     * setting attributes which are not explicitly supported by this plugin.
     * </p>
     * 
     * @param attribute attribute that is used to write Engine section of the server configuration.
     * @return requirement builder for writing the "Engine" attribute manually.
     */
    public RequirementBuilder setEngineAttribute(String attribute) {
        return newRequirementBuilder(at("Engine", attribute));
    }

    /**
     * Sets a property that is written to <code>bc.properties</code> in the
     * instance's <code>conf</code> directory.
     * @param key name of the property.
     * @return requirement builder for writing the property value for the instance.
     */
    public RequirementBuilder withBCProperty(String key) {
        return newRequirementBuilder(at(BC_PROPERTIES_SIG, key));
    }

    /**
     * Defines values in the env.conf to be written in the instance conf directory.
     * @param key name of the property.
     * @return requirement builder for writing the property value for the instance.
     */
    public RequirementBuilder withEnvConfProperty(String key) {
        return newRequirementBuilder(at(ENV_CONF_SIG, key));
    }

    /**
     * Open-telemetry (observability) configuration of the instance.
     * @return the OpenTelemetry config which can be further adapted.
     */
    public OpenTelemetry withOpenTelemetry() {
        return new OpenTelemetry(aggregator);
    }

    /**
     * Directly define requirements for your own log.properties <br>
     * In kubernetes, <code>BC.Tracer.LogFile</code> is always set to a pipe writing to the standard output.
     * 
     * @param category category log level defined in the log.properties file
     * @return the RequirementBuilder to further adapt this requirement
     */
    public RequirementBuilder setLogProperty(String category) {
        return newRequirementBuilder(at(LOG_PROPERTY_SIG, category));
    }

    @Override
    protected void addCustomRequirements() {
        String defaultHost = null;
        // Hosts are only prepared here. generateWebXml later looks up these generators by host
        // key, so every host key reaching completeGeneration must have been registered in this
        // loop.
        for (String hostKey : aggregator.groupRequirementsByKey(Signature.of("Host")).keySet()) {
            // The first host key returned becomes the suggested default host. The user can still
            // set Engine/defaultHost explicitly, in which case no suggestion is made.
            if (defaultHost == null) {
                defaultHost = hostKey;
            }
            WebXmlGenerator generator = new WebXmlGenerator(aggregator, instanceName, hostKey);
            generator.prepareGeneration();
            generators.put(hostKey, generator);
        }

        if (defaultHost == null) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_NOT_COMPLETED)
                    .detail("Missing virtual hosts. Add a 'Virtual Host' pattern and assign this nevisProxy instance.")
                    .build();
        } else {
            if (aggregator.findFirst(at("Engine", "defaultHost")).isEmpty()) {
                // Without a default host setting, the navajo.xml cannot be configured.
                setEngineAttribute("defaultHost")
                        .suggest(defaultHost);
            }
        }
    }

    @Override
    protected Map<String, String> getDefaultRequirementsVariables() {
        Map<String, String> vars = new HashMap<>();
        // instance.dir and install.dir are only available after init, since instancePath is set
        // there.
        vars.put("instance.dir", instancePath.toString());
        vars.put("install.dir", getInstallPath().toString());
        vars.put("hostname", DeploymentHosts.getCurrent().getPrimaryName());

        return vars;
    }

    /**
     * Get the logs directory of the nevisProxy instance.
     * @return the absolute path for the logs dir.
     */
    public Path getLogsPath() {
        return logsPath;
    }

    private Path getStatusCommandPath() {
        return runPath.resolve("status.sh");
    }

    /**
     * Get the path of the installation. This path is calculated automatically
     * based on the global version setting.
     * @return the absolute path for the install dir.
     */
    public Path getInstallPath() {
        // The install path follows the Global/Version requirement, for example
        // /opt/nevisproxy/8.2411.0 for version 8.2411.0.
        return Paths.get("/", "opt", COMPONENT_NAME,
                stringValue(at(GLOBAL, VERSION)).orElse(""));
    }
    
    /**
     * Get the host directory.
     * @param hostKey the webserver host.
     * @return the absolute host path.
     */
    public Path getHostPath(String hostKey) {
        return instancePath.resolve(getHostDirName(hostKey));
    }

    /**
     * Get the name of the host directory relative to the instance directory.
     * @param hostKey the webserver host.
     * @return the resolved name of the host configuration directory.
     */
    public String getHostDirName(String hostKey) {
        return "host-" + hostKey.replace(":", "-");
    }

    private static String constructStatusCheckScript(Iterable<? extends ListenAddress> listenAddresses) {
        InstanceStatusScriptBuilder builder = new InstanceStatusScriptBuilder();
        for (ListenAddress address : listenAddresses) {
            builder.atURL(address.toURL());
        }
        return builder.build();
    }

    private void createDefaultUser() {
        ProvisioningBuilder builder = Current.provisioningBuilder();
        CommandInstruction command = builder
                .command("sudo /etc/nevis/" + CREATE_USER_SCRIPT, "Create nvpuser").phase(Phase.INSTALL);
        
        // The content is reset before it is read from the bundled resource. The script is
        // installed with mode 0750 in the install phase.
        Artifact artifact = builder.directory(Paths.get("/etc/nevis/"))
                .artifact(CREATE_USER_SCRIPT).permissions("rwxr-x---").phase(Phase.INSTALL)
                        .resetContent()
                        .readFrom(getClass().getResourceAsStream(CREATE_USER_SCRIPT));
        // The user-creation command runs whenever the installed script changes.
        artifact.onFileChange(command);
    }
    
    private void generateSystemD() {
        SystemDHelper helper = new SystemDHelper();
        LOG.debug("using minimal systemd integration for instance '{}'", instanceName);
        helper.enableService(COMPONENT_NAME, instanceName);
    }

    @Override
    public void completeGeneration() {
        // The base generation runs first. Everything below adds to the instance directory it sets
        // up.
        super.completeGeneration();
        generateSystemD();

        Set<ListenAddress> listenAddresses = getListenAddresses();

        // Get the listen addresses in a form that can be used by the underlying command
        String[] hostPortPairs = listenAddresses.stream().map(ListenAddress::toHostPort)
                .toArray(String[]::new);
        // Only the non-wildcard listen addresses are opened, in HOST:PORT form.
        instanceUtil.ensurePortsOpenTyped("NevisProxyDeployable", patternId, hostPortPairs);

        ProvisioningBuilder provisioningBuilder = Current.provisioningBuilder();

        String parentProcessUser = getParentProcessUser();
        String childUser = getChildUser();

        // conditionally create the nvpuser
        if ("nvpuser".equals(parentProcessUser) || "nvpuser".equals(childUser)) {
            createDefaultUser();
        }

        String childGroup = getChildGroup();

        // The instance directory belongs to the parent process user. Directories the child
        // processes use are tied to the child group.
        instanceDir.owner(parentProcessUser).group(childGroup);
        // conf is readable by the group but not writable. logs and run below are group-writable
        // because the child processes write log files and the pid file there.
        confDirectory.permissions("rwxr-x---").deleteUnknownFiles(false);

        logsDirectory.owner(childUser).group(childGroup).permissions("rwxrwx---").deleteUnknownFiles(false);
        runDirectory.group(childGroup).permissions("rwxrwx---").deleteUnknownFiles(false);

        // Generate status.sh
        runDirectory.artifact("status.sh").phase(Phase.CONFIGURE).permissions("rwxr-xr-x")
                .readFrom(new ByteArrayInputStream(constructStatusCheckScript(listenAddresses).getBytes()));
        runDirectory.artifact("restart.sh").phase(Phase.CONFIGURE).permissions("rwxr-xr-x")
                .readFrom(NevisProxyGenerator.class.getResourceAsStream("restart.sh"));

        // Generate htdocs dir
        instanceDir.directory("htdocs").group(childGroup).permissions("r-xr-xr-x");

        // Generate the instance markers
        generateInstanceMarkers(hostPortPairs);

        // generate navajo.xml
        generateNavajo(confDirectory).onFileChange(restartCommand);

        // generate directories, web.xml and modsecurity for hosts
        for (String hostKey : aggregator.groupRequirementsByKey(Signature.of("Host")).keySet()) {
            // Builds the same name as getHostDirName, and the two must stay in step with the path
            // handed out by inHost.
            Path hostBasePath = instancePath.resolve("host-" + hostKey.replace(":", "-"));
            Directory hostDir = provisioningBuilder.directory(hostBasePath)
                    .owner(childUser).group(childGroup);
            // Generate web.xml for host
            generateWebXml(hostDir, hostKey).onFileChange(restartCommand);
            // Generate ModSecurity for host if configured appropriately
            generateModSecurity(hostDir, hostKey, restartCommand);
        }
        // Generate bc.properties
        generateBcProperties(confDirectory).onFileChange(restartCommand);
        // generate env.conf
        generateEnvConf();
        // generate the log.properties unless a custom one is used
        generateLogProperties(confDirectory);

        try {
            // The file is always written with only a comment line. Unlike the properties files, a
            // write failure here aborts generation.
            confDirectory.artifact("isi3web.properties").onFileChange(restartCommand).getOutputStream()
                    .write("# THIS FILE INTENTIONALLY LEFT EMPTY\n".getBytes());
        } catch (IOException e) {
            throw new PluginRuntimeException("Cannot write to isi3web.properties artifact", e);
        }

        // generate kubernetes resources
        if (kubernetes) {
            // Stays empty when ingress generation is disabled, so the proxy resource is then built
            // without ingress names.
            Set<String> ingressNames = new HashSet<>();
            if (isIngressGenerationEnabled()) {
                // generate ingress resources for kubernetes if ingress generation is enabled
                ingressNames = aggregator.groupRequirementsByKey(Signature.of("Ingress")).keySet();
                for (String name : ingressNames) {
                    generateIngressResource(name);
                }
            }
            generateProxyResource(listenAddresses, ingressNames);
        }
    }

    /**
     * Determine whether to generate ingress based on variable.
     */
    private static boolean isIngressGenerationEnabled() {
        VariableResolver variableResolver = Current.inventoryProvider().getVariableResolver();
        String hostName = Current.generationContext().getTargetHost().getPrimaryName();
        Optional<Variable> optionalVariable = variableResolver.resolveVariable(hostName, "__nevisadmin_ingress_enabled");
        // The true passed here is the fallback used when the variable is not set for the target
        // host.
        return VariableHelper.isEnabledByVariable(optionalVariable, true);
    }

    /**
     * @return Generate listen addresses from configured connectors
     */
    private Set<ListenAddress> getListenAddresses() {
        // A LinkedHashSet keeps connector order. Kubernetes port naming and the status script both
        // follow that order.
        Set<ListenAddress> addresses = new LinkedHashSet<>();
        for (String connectorKey : aggregator.groupRequirementsByKey(at("Connector")).keySet()) {
            Signature connectorSig = at("Connector", connectorKey);

            List<GenerationRequirement> tlsSettings = aggregator.startsWith(connectorSig.at("SSL")).toList();
            // Any requirement under Connector/<key>/SSL turns the connector into https. Only its
            // presence counts, not its value.
            String scheme = tlsSettings.isEmpty() ? "http" : "https";

            Optional<String> listen = aggregator.stringValue(connectorSig.at("Listen"));
            if (listen.isPresent()) {
                for (String pair : listen.get().split("\\s+")) {
                    addListenAddress(scheme, pair, addresses);
                }
            } else {
                addListenAddress(scheme, connectorKey, addresses);
            }
        }
        return addresses;
    }

    private static void addListenAddress(String scheme, String hostPort,
                                         Collection<? super ListenAddress> addresses) {
        // Addresses containing a wildcard are left out. They never reach the status script, the
        // opened ports, the instance markers or the Kubernetes port map.
        if (hostPort.contains("*")) {
            LOG.debug("ignoring " + hostPort);
            return;
        }

        ListenAddress address = new ListenAddress();
        address.setScheme(scheme);
        String[] parts = hostPort.split(":");
        address.setHost(parts[0]);
        address.setPort(parts[1]);
        addresses.add(address);
    }

    private void generateInstanceMarkers(String[] hostPortPairs, CommandInstruction... enableInstanceInstructions) {
        InstanceMarkerGenerator generator = new InstanceMarkerGenerator(instanceName, COMPONENT_NAME);

        generator.instanceDir(instancePath);
        // The pid is read from run/navajo.pid, which is why run is group-writable.
        generator.pidSource("file://" + runPath.resolve("navajo.pid"));

        // Start is mapped to systemctl restart, so starting an instance that is already running
        // restarts it.
        generator.startCommand("systemctl restart nevisproxy@" + instanceName);
        generator.stopCommand("systemctl stop nevisproxy@" + instanceName);
        generator.statusCommand(getStatusCommandPath().toString());

        for (String pair : hostPortPairs) {
            generator.portResource(pair);
        }

        generator.generate(Current.provisioningBuilder(), enableInstanceInstructions);
    }

    /**
     * Returns and validates the database requirements from the webserver hosts.
     * Hosts must use exactly the same nevis database. Different databases are not
     * supported.
     */
    private String getNevisDatabaseRequirement() {
        Set<String> requirements = new HashSet<>();
        for (String hostKey : aggregator.groupRequirementsByKey(Signature.of("Host")).keySet()) {
            Signature hostSig = Signature.of("Host", hostKey);
            Optional<String> optionalDBRequirement = aggregator.stringValue(hostSig.at("k8sDB"));
            optionalDBRequirement.ifPresent(requirements::add);
        }
        List<String> items = new ArrayList<>(requirements);
        int i = items.size();
        // Distinct values are collected, so several hosts naming the same database count once. No
        // value yields null, one yields that value, and differing values raise an error issue and
        // also yield null.
        if (i == 0) {
            return null;
        } else if (i == 1) {
            return items.get(0);
        } else {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_UNEXPECTED_ERROR).detail(
                    "The same remote session store database must be used on all Virtual Host").build();
            return null;
        }
    }

    /**
     * Generate the nevisProxy component resource for kubernetes environment.
     * @param listenAddresses the ListenAddresses which the nevisProxy listens to.
     * @param ingressNames set containing the names of the ingresses which should be created.
     */
    private void generateProxyResource(Set<ListenAddress> listenAddresses, Set<String> ingressNames) {
        String dbRequirement = getNevisDatabaseRequirement();
        String dbName = null;
        String dbVersion = null;
        if (dbRequirement != null) {
            // The requirement is read as "name:version". Part 0 becomes the database name and part
            // 1 the required schema version.
            String[] parts = dbRequirement.split(":");
            dbName = parts[0];
            dbVersion = parts[1];
        }
        Map<String, Integer> ports = getKubernetesListenPorts(listenAddresses);
        Set<String> sanitizedIngressNames = ingressNames.stream().map(KubernetesUtil::namePreprocessing)
                .collect(Collectors.toSet());

        NevisComponentBuilder builder = new NevisComponentBuilder(patternName)
            .type(NevisComponent.NEVIS_PROXY)
            .defaultVersion(DEFAULT_VERSION)
            .ports(ports)
            .livenessPortName("management")
            .livenessPath("/liveness")
            .readinessPortName("management")
            .readinessPath("/readiness")
            .startupDelay(startupDelay);

        // Database settings are only passed when exactly one database was found across all hosts.
        if (dbName != null) {
            builder.databaseName(dbName).defaultRequiredDBVersion(dbVersion);
        }
        
        Set<String> keyStoreNames = getKeyStoreNames();
        // These CPU and memory values are defaults only. The component builder receives them as
        // default limits and requests.
        builder.trustStoreNames(getTrustStoreNames())
            .keyStoreNames(keyStoreNames)
            .ingressNames(sanitizedIngressNames)
            // kubernetes resources
            .defaultCPULimit("1000m")
            .defaultMemoryLimit("1000Mi")
            .defaultCPURequest("20m")
            .defaultMemoryRequest("100Mi")
            .build(Current.provisioningBuilder());
    }

    /**
     * Generate kubernetes ingress resources.
     * @param name the name of the ingress resource which should be generated.
     */
    private void generateIngressResource(String name) {
        List<IngressHost> hosts = new ArrayList<>();
        // generate hosts
        for (String connectorKey : aggregator.groupRequirementsByKey(at("Connector")).keySet()) {
            Signature connectorSig = at("Connector", connectorKey);
            Optional<String> connectorIngressName = aggregator.stringValue(connectorSig.at("Ingress"));
            if (!connectorIngressName.isEmpty() && name.equals(connectorIngressName.get())) {
                boolean hasTLS = aggregator.startsWith(connectorSig.at("SSL")).findAny().isPresent();
                String scheme = hasTLS ? "HTTPS" : "HTTP";
                String host = connectorKey.split(":")[0];
                Long ingressPort = hasTLS ? 8443L : 8080L;
                hosts.add(new IngressHost(ingressPort, scheme, host));
                Optional<String> aliasOpt = aggregator.stringValue(connectorSig.at("ServerAlias"));
                if (aliasOpt.isPresent()) {
                    String aliases = aliasOpt.get();
                    // Aliases are split on single spaces. Each alias gets its own entry with the
                    // same port and scheme as the connector.
                    for (String alias : aliases.split(" ")) {
                        hosts.add(new IngressHost(ingressPort, scheme, alias));
                    }
                }
            }
        }

        // generate optional extra annotations
        Signature ingressSig = at("Ingress", name);
        Map<String, String> annotations = new LinkedHashMap<>();
        for (String annotation : aggregator.groupRequirementsByKey(ingressSig.at("Annotation")).keySet()) {
            String value = aggregator.requiredStringValue(ingressSig.at("Annotation", annotation));
            annotations.put(annotation, value);
        }

        // generate optional tls secrets
        Map<String, String> tlsSecrets = new LinkedHashMap<>();
        for (String host : aggregator.groupRequirementsByKey(ingressSig.at("TLSSecret")).keySet()) {
            String value = aggregator.requiredStringValue(ingressSig.at("TLSSecret", host));
            tlsSecrets.put(host, value);
        }

        new NevisIngressBuilder(name)
            .hosts(hosts)
            .annotations(annotations)
            .tlsSecrets(tlsSecrets)
            .canaryRouting(Current.generationContext().getCanaryRouting())
            .path(aggregator.stringValue(ingressSig.at("Path")).orElse(null))
            .ingressClassName(aggregator.stringValue(ingressSig.at("IngressClassName")).orElse(null))
            .useTlsSettings(aggregator.booleanValue(ingressSig.at("tlsSettings")).orElse(null))
            .useNodePortService(aggregator.booleanValue(ingressSig.at("nodePortService")).orElse(null))
            .verifyClient(aggregator.stringValue(ingressSig.at("VerifyClient")).orElse(null))
            .verifyDepth(aggregator.value(ingressSig.at("VerifyDepth"), BigDecimal.class).orElse(null))
            .caSecret(aggregator.stringValue(ingressSig.at("CASecret")).orElse(null))
            .caSecretNamespace(aggregator.stringValue(ingressSig.at("CASecretNamespace")).orElse(null))
            .errorPage(aggregator.stringValue(ingressSig.at("ErrorPage")).orElse(null))
            .passCertificateToUpstream(aggregator.booleanValue(ingressSig.at("PassCert")).orElse(null))
            .build(Current.provisioningBuilder());
    }

    /**
     * Helper to get listen ports for generated kubernetes resources.
     */
    private static Map<String, Integer> getKubernetesListenPorts(Set<ListenAddress> listenAddresses) {
        Map<String, Integer> listenPorts = new HashMap<>();
        for (ListenAddress address : listenAddresses) {
            Integer port = address.getPort();
            // Port 11080 is named "management", which is the port the liveness and readiness
            // probes use. Every other port is keyed by its scheme, so of two http addresses only
            // the one added last stays in the map.
            String portName = port == 11080 ? "management" : address.getScheme();
            listenPorts.put(portName, port);
        }
        return listenPorts;
    }

    /**
     * Create log.properties to instance/conf
     * @param directory to add the properties to
     */
    private void generateLogProperties(Directory directory) {
        Artifact artifact = directory.artifact(LOG_PROPERTIES_FILE_NAME);
        // Owner and group are applied before the custom-file check, so the artifact is declared
        // even when its content is left to the user.
        artifact.owner(getParentProcessUser());
        artifact.group(getChildGroup());
        // skip generation to let the user maintain a custom log.properties within the instance
        Optional<Boolean> value = aggregator.booleanValue(at(USE_CUSTOM_LOG_PROPERTIES_SIG));
        // Only an explicit true skips generation. An unset or false value generates the file from
        // the LogProperties requirements.
        if (value.isPresent() && Boolean.TRUE.equals(value.get())) {
            return;
        }
        // generate default template from requirements
        PropertiesGenerator generator = new PropertiesGenerator(aggregator);
        Properties logProperties = generator.generate(at(LOG_PROPERTY_SIG));
        // within kubernetes, log to a pipe that tags each line and drops the probe requests
        if (kubernetes) {
            // Set after the user-defined properties are generated, so in Kubernetes this replaces
            // any BC.Tracer.LogFile the user set. sed -u prefixes each line with "[navajo.log] "
            // unbuffered. egrep drops the liveness and readiness probe lines and stays
            // line-buffered.
            logProperties.setProperty("BC.Tracer.LogFile", "pipe:///bin/sed -u -e \"s/^/[navajo.log] /g\" | "
                    + "/bin/egrep --line-buffered -v \"GET /(live|readi)ness\"");
        }
        try (OutputStream out = artifact.getOutputStream()) {
            logProperties.store(out, null);
        } catch (IOException e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create log.properties to " + artifact + " :" + e).build();
        }
    }

    /**
     * Create conditionallog.properties in instance/conf
     *
     * @param value value of the conditionallog.properties file to write
     */
    public void writeConditionalLog(String value) {
        try {
            confDirectory.artifact(CONDITIONAL_LOG_PROPERTIES_FILE_NAME).getOutputStream()
                    .write(value.getBytes());
        } catch (IOException e) {
            throw new PluginRuntimeException("Cannot write to the conditional log properties artifact", e);
        }
    }

    /**
     * Generate an empty conditionallog.properties.
     */
    public void createEmptyConditionalLog() {
        try {
            confDirectory.artifact(CONDITIONAL_LOG_PROPERTIES_FILE_NAME).getOutputStream()
                    .write("\n".getBytes());
        } catch (IOException e) {
            throw new PluginRuntimeException("Cannot write to the conditional log properties artifact", e);
        }
    }

    /**
     * Generate bc.properties.
     * 
     * @param directory the instance conf directory.
     * @return the generated bc.properties artifact
     */
    private Artifact generateBcProperties(Directory directory) {
        Artifact artifact = directory.artifact(BC_PROPERTIES_FILE_NAME);
        artifact.owner(getParentProcessUser());
        artifact.group(getChildGroup());

        // create requirement derived to where the libraries lie
        withBCProperty("ch.nevis.navajo.loading.servlet.LibPath")
                .mustBe(getInstallPath().resolve("webapp").resolve(WEB_INF).resolve("lib").toString());

        // now generate all contents which were supplied by the user
        PropertiesGenerator bcGenerator = new PropertiesGenerator(aggregator);
        Properties bcProperties = bcGenerator.generate(at(BC_PROPERTIES_SIG));
        try (OutputStream out = artifact.getOutputStream()) {
            bcProperties.store(out, null);
        } catch (IOException e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create bc.properties to " + artifact + " :" + e).build();
        }

        return artifact;
    }

    /**
     * Generate and persist the env.conf settings of the nevisProxy instance.
     */
    @Override 
    protected void generateEnvConf() {
        Artifact artifact = getBasicEnvConf();
        artifact.owner(getParentProcessUser());
        artifact.group(getChildGroup());

        PropertiesGenerator generator = new PropertiesGenerator(aggregator);
        Properties properties = generator.generate(at(NevisProxyGenerator.ENV_CONF_SIG));

        try (OutputStream out = artifact.getOutputStream()) {
            properties.store(out, null);
        } catch (IOException e) {
            addFileGenerationIssue(e, "env.conf");
        }
    }

    /**
     * Create navajo.xml
     *
     * @param directory the target directory
     * @return the generated navajo.xml artifact
     */
    private Artifact generateNavajo(Directory directory) {
        LOG.debug("generating navajo.xml");
        Artifact artifact = directory.artifact(FILE_NAME);
        artifact.owner(getParentProcessUser());
        artifact.group(getChildGroup());

        // map definitions to its final structure before writing
        NavajoGenerator navajoGenerator = new NavajoGenerator(aggregator);
        navajoGenerator.generate(artifact);

        return artifact;
    }

    /**
     * Create web.xml
     *
     * @param hostDirectory the target web directory
     * @param hostKey     key of the host
     * @return the generated web.xml artifact
     */
    private Artifact generateWebXml(Directory hostDirectory, String hostKey) {
        LOG.debug("generating web.xml for docBase: '{}'", hostDirectory.getPath().toString());
        Artifact artifact = hostDirectory.directory(WEB_INF).artifact("web.xml");
        artifact.owner(getParentProcessUser());
        artifact.group(getChildGroup());
        // map configuration elements to its web.xml structure
        WebXmlGenerator generator = generators.get(hostKey);
        generator.generate(hostDirectory, artifact);
        return artifact;
    }

    /**
     * This generates the ModSecurity files into the WEB-INF directory.
     *
     * @param hostDir            the host directory where the webapps of the nevisProxy instance host are generated within
     * @param hostKey    the key of the host.
     * @param restart the instruction to restart the instance
     */
    private void generateModSecurity(Directory hostDir, String hostKey, CommandInstruction restart) {
        Signature hostSig = at("Host", hostKey);
        Optional<Boolean> crs = aggregator.booleanValue(hostSig.at("CRS"));
        // ModSecurity files are only generated when CRS is set to true. An unset or false value
        // leaves the host without rule files.
        if (crs.isEmpty() || Boolean.FALSE.equals(crs.get())) {
            return;
        }

        InputStream is;
        // Any version other than 4.7.0 or 3.3.2, including an unset one, falls back to the 3.3.5
        // archive.
        Optional<String> crsVersion = aggregator.stringValue(hostSig.at("3.3.5"));
        LOG.debug("host '{}' uses OWASP core rule set with version '{}'", hostKey, crsVersion.orElse(null));
        if (crsVersion.isPresent() && "4.7.0".equals(crsVersion.get())) {
            is = NevisProxyGenerator.class.getResourceAsStream("_publish/modsecurity_crs_4_7_0.zip");
        } else if (crsVersion.isPresent() && "3.3.2".equals(crsVersion.get())) {
            is = NevisProxyGenerator.class.getResourceAsStream("_publish/modsecurity_crs_3_3_2.zip");
        } else {
            is = NevisProxyGenerator.class.getResourceAsStream("_publish/modsecurity_crs_3_3_5.zip");
        }

        unzipRuleSet(is, hostDir, restart);
    }


    /**
     * Extracts the OWASP ruleset if provided from zip file.
     *
     * @param zis       data stream to read from.
     * @param hostDir   directory for unpacking the files.
     * @param restart   restart command
     */
    public void unzipRuleSet(InputStream zis, Directory hostDir, CommandInstruction restart) {
        // create logs as artifacts
        String hostName = hostDir.getName();
        // Each host gets its own directory under run for SecTmpDir and SecDataDir. It is
        // group-writable because the child processes write there. For example, host dir
        // "host-a-443" gives run/host-a-443 and the audit log logs/host-a-443_modsec_audit.log.
        runDirectory.directory(hostName).permissions("rwxrwx---").deleteUnknownFiles(false);
        String logName = hostName + "_modsec_audit.log";
        String logPath = logsPath.resolve(logName).toString();
        // The audit log is declared as an artifact so it sits in the logs directory with that
        // directory's owner and permissions.
        logsDirectory.artifact(logName);

        // create unzip utility
        ZipHelper zipHelper = ZipHelper.getInstance();
        zipHelper.setIssueDetails("unable to unpack ModSecurity rules - not a valid ZIP file?");

        ExpressionFilter filter = new ExpressionFilter();
        String hostRunPath = runPath.resolve(hostName).toString();
        filter.put("tmp_dir", "SecTmpDir " + hostRunPath);
        filter.put("data_dir", "SecDataDir " + hostRunPath);
        filter.put("audit_log", "SecAuditLog " + logPath);

        Directory baseDir = hostDir.directory(WEB_INF);
        Directory rulesDir = baseDir.directory("rules");

        // iterate over entries in the zip file
        BiConsumer<String, InputStream> biConsumer = (entry, is) -> {
            // Matched by suffix, so a modsecurity.conf at any depth in the archive is written to
            // WEB-INF/modsecurity.conf. Its tmp_dir, data_dir and audit_log expressions are
            // replaced with per-host paths. A read failure is only logged and does not stop
            // generation.
            if (entry.endsWith("modsecurity.conf")) {
                // filter the contents for the modsecurity.conf file
                OutputStream os = baseDir.artifact("modsecurity.conf").onFileChange(restart).getOutputStream();
                try {
                    filter.translate(new ByteArrayInputStream(StreamHelper.readFully(is)), os);
                } catch (IOException e) {
                    LOG.error("unable to install OWASP Core Rule Set for ModSecurity", e);
                }
            } else if (entry.startsWith("rules/")) {
                // extract the rules into the WEB-INF/rules directory
                String fileName = getFileName(entry);
                addFile(rulesDir, fileName, is, restart);
            } else if (!entry.endsWith("/")) {
                // store other files in WEB-INF dir
                // but do not re-create directory entries
                // we know already about rules
                addFile(baseDir, entry, is, restart);
            }
        };
        zipHelper.unzip(zis, biConsumer, null);
    }

    private static void addFile(Directory dir, String name,
                                InputStream is, CommandInstruction restart) {
        // Every extracted file triggers the restart command when it changes.
        dir.artifact(name).readFrom(is).onFileChange(restart);
    }

    private static String getFileName(String zipEntry) {
        // Returns the part after the last "/". For example, "rules/a.conf" gives "a.conf", and a
        // name without "/" is returned unchanged.
        return zipEntry.substring(zipEntry.lastIndexOf('/') + 1);
    }

    public Directory getConfDirectory() {
        return confDirectory;
    }

    public Directory getRunDirectory() {
        return runDirectory;
    }

    @Override
    public String getDefaultImageVersion() {
        return DEFAULT_VERSION;
    }

    @Override
    public String getDefaultDBSchemaImageVersion() {
        return DEFAULT_DB_SCHEMA_VERSION;
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    @Override
    public NevisComponent getNevisComponent() {
        return NevisComponent.NEVIS_PROXY;
    }

    public void setStartupDelay(long startupDelay) {
        this.startupDelay = startupDelay;
    }
}
