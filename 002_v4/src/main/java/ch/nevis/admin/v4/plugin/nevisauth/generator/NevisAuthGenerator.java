package ch.nevis.admin.v4.plugin.nevisauth.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Configuration;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.AuditService;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.AuthEngine;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.AuthState;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.Domain;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.LabelBuilder;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.Language;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.LocalOutOfContextDataStore;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.RESTService;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.RadiusService;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.RemoteOutOfContextDataStore;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.SessionCoordinator;
import ch.nevis.admin.v4.plugin.nevisauth.generator.builder.WebService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * The generator creates the nevisauth configuration.
 */
public class NevisAuthGenerator extends NevisGeneratorBase implements LabelBuilder {

    private static final Logger LOG =
            ServiceProvider.get(LogService.class).getLogger(NevisAuthGenerator.class);

    /**
     * Default image version for the Kubernetes component. It is also returned by
     * getDefaultImageVersion.
     */
    public static final String DEFAULT_VERSION = "8.2411.0";
    /**
     * Default DB schema version. generateK8s passes it on as the required database version.
     */
    public static final String DEFAULT_DB_SCHEMA_VERSION = "8.2411.0";

    /**
     * First element of every server-property signature. ServerConfigGenerator collects all
     * requirements under this key to build nevisauth.yml.
     */
    public static final String SERVER_PROPERTY = "Server";

    private static final String COMPONENT_NAME = "nevisauth";

    /**
     * Keyed by language code. init fills only en, de, fr and it, so getDefaultLabels returns null
     * for any other code.
     */
    private final Map<String, Map<String, String>> defaultLabels = new HashMap<>();

    private Directory conf;
    private Directory pluginDirectory;
    private String bindHost;
    private final NevisAuthLog4J2Generator logging;
    private boolean useRadius;
    /**
     * In seconds. It is written into status.sh as its timeout, so it bounds how long the restart
     * command waits.
     */
    private long startTimeout = 60;
    /**
     * Zero unless setStartupDelay is called. Only generateK8s reads it.
     */
    private long startupDelay;



    /**
     * Insertion order is kept, so env.conf lists the variables in the order they were added.
     * Adding an existing name replaces its value but keeps its position.
     */
    private Map<String, String> envVariables = new LinkedHashMap<>();

    public NevisAuthGenerator() {
        this.logging = new NevisAuthLog4J2Generator();
    }

    /**
     * Fills the status.sh template with the instance name, the resolved port and the start
     * timeout. An IOException is only logged, so generation goes on without a usable status
     * script.
     */
    private void generateStatusCheckScript() {
        ExpressionFilter filter = new ExpressionFilter();
        filter.put("instance", instanceName);
        filter.put("port", String.valueOf(port));
        filter.put("timeout", String.valueOf(startTimeout));

        InputStream input = NevisAuthGenerator.class.getResourceAsStream("status.sh");
        // Made executable because the restart command runs it with sudo right after systemctl.
        OutputStream output = instanceDir.artifact("status.sh")
                .phase(Phase.CONFIGURE)
                .owner("nvauser")
                .group("nvbgroup")
                .permissions("rwxr-xr-x")
                .getOutputStream();

        try {
            filter.translate(input, output);
        } catch (IOException e) {
            LOG.error("unable to generate status.sh", e);
        }
    }

    protected void initRestartCommand() {
        String systemctlCommand = "sudo systemctl restart nevisauth@" + instanceName;
        // Running status.sh after the restart makes the restart command wait until the instance is
        // up or the timeout expires.
        String statusCommand = "sudo " + this.getInstancePath().resolve("status.sh");

        this.restartCommand = InstanceUtil.createInstanceRestartCommand(COMPONENT_NAME, instanceName, new String[]{systemctlCommand, statusCommand});
    }

    /**
     * Initializes the {@link NevisAuthGenerator} instance with necessary configurations.
     *
     * <p>
     * This method creates an instance directory based on the provided instance name.
     * It also sets up the server's host and port, marks instance directories as owned by appropriate users/groups,
     * loads default label configurations, and adds Java property values.
     * </p>
     *
     * @param instanceName The name of the instance.
     * @param host The host address to bind the server to.
     * @param port The port number on which the server listens.
     */
    public void init(String instanceName, String host, Integer port) {
        // Must run first, because instanceDir is used by every step below.
        createInstanceDir(instanceName);

        // Existing runtime files in tmp are kept when the configuration is regenerated.
        instanceDir.directory("tmp")
                .owner("nvauser")
                .group("nvbgroup")
                .deleteUnknownFiles(false);

        this.bindHost = KubernetesUtil.getListenHost(host);
        this.port = KubernetesUtil.resolvePort(port, KubernetesUtil.AUTH_DEFAULT_PORT);

        // These fixed values end up in nevisauth.yml through ServerConfigGenerator.
        withServerProperty("server.name").mustBe(this.instanceName);
        withServerProperty("server.protocol").mustBe("https");
        withServerProperty("server.port").mustBe(this.port);
        withServerProperty("server.host").mustBe(this.bindHost);
        if (kubernetes) {
            // Port 9000 must match the "management" port and the readiness probe in generateK8s.
            withServerProperty("management.healthchecks.enabled").mustBe(true);
            withServerProperty("management.server.port").mustBe(9000);
        }

        this.conf = this.instanceDir.directory("conf");
        this.pluginDirectory = this.instanceDir.directory("plugin");

        defaultLabels.put("en", getDefaultLabels("en", NevisAuthGenerator.class.getResourceAsStream("LitDict_en.properties")));
        defaultLabels.put("de", getDefaultLabels("de", NevisAuthGenerator.class.getResourceAsStream("LitDict_de.properties")));
        defaultLabels.put("fr", getDefaultLabels("fr", NevisAuthGenerator.class.getResourceAsStream("LitDict_fr.properties")));
        defaultLabels.put("it", getDefaultLabels("it", NevisAuthGenerator.class.getResourceAsStream("LitDict_it.properties")));

        // restartCommand is set here, and completeGeneration and getLoggingOutputStream depend on
        // it. Keep init before them.
        initRestartCommand();

        addJavaPropertyValue("-Dfile.encoding=").mustBe("UTF-8");
        addJavaPropertyValue("-Dotel.instrumentation.metro.enabled=").suggest("false");
    }

    /**
     * Retrieves the configuration directory associated with the NevisAuth generator.
     * This method provides direct access to the directory that stores configuration
     * files, allowing for file creation or other directory-specific operations.
     *
     * @return The {@link Directory} representing the configuration directory.
     */
    public Directory getConfDirectory() {
        return conf;
    }

    /**
     * Retrieves the plugin directory used by the NevisAuth generator.
     */
    public Directory getPluginDirectory() {
        return pluginDirectory;
    }

    /**
     * Access the {@link SessionCoordinator} instance.
     */
    public SessionCoordinator inSessionCoordinator() {
        return new SessionCoordinator(aggregator);
    }

    /**
     * Access the {@link AuthEngine} instance.
     */
    public AuthEngine inAuthEngine() {
        return new AuthEngine(aggregator);
    }

    /**
     * Access the {@link RemoteOutOfContextDataStore} instance.
     */
    public RemoteOutOfContextDataStore inRemoteOutOfContextDataStore() {
        return new RemoteOutOfContextDataStore(aggregator);
    }

    /**
     * Access the {@link LocalOutOfContextDataStore} instance.
     */
    public LocalOutOfContextDataStore inLocalOutOfContextDataStore() {
        return new LocalOutOfContextDataStore(aggregator);
    }

    /**
     * Access the {@link Domain} instance with the specified name.
     */
    public Domain inDomain(String domainName) {
        // The domain name is sanitized, unlike the names passed to the other accessors.
        return new Domain(aggregator, Utils.sanitize(domainName));
    }

    /**
     * Access the {@link Language} instance with the specified name.
     */
    @Override
    public Language inLanguage(String language) {
        return new Language(aggregator, language);
    }

    /**
     * Adds the specified audit service.
     */
    public AuditService addAuditService(String className) {
        return new AuditService(aggregator, className);
    }

    /**
     * The order matters. restartCommand, set in init, is passed to the config generators. The
     * Kubernetes component is only built when kubernetes is set.
     */
    @Override
    public void completeGeneration() {
        super.completeGeneration();

        // TODO use configurable user and group values
        instanceDir.owner("nvauser")
                .group("nvbgroup");

        // Existing log and run files are kept on regeneration.
        instanceDir.directory("log")
                .owner("nvauser")
                .group("nvbgroup")
                .deleteUnknownFiles(false);

        instanceDir.directory("run")
                .owner("nvauser")
                .group("nvbgroup")
                .deleteUnknownFiles(false);

        generateEnvConf();

        ServerConfigGenerator serverConfigGenerator = new ServerConfigGenerator(aggregator);
        serverConfigGenerator.generate(conf, restartCommand);

        generateStatusCheckScript();

        generateLogConfig();
        generateLabels();
        generateEsauth4(restartCommand);

        generateSystemD();
        generateInstanceMarkers();

        if (kubernetes) {
            generateK8s();
        }
    }

    /**
     * Renders each variable as a KEY=VALUE line, for example {A=1, B=2} gives "A=1\nB=2\n". With
     * no variables this is an empty string. Values are not quoted or escaped.
     */
    @Override
    protected ExpressionFilter getEnvConfFilter() {
        ExpressionFilter filter = super.getEnvConfFilter();
        StringBuilder sb = new StringBuilder();

        for (Map.Entry<String, String> variable : envVariables.entrySet()) {
            sb.append(variable.getKey())
                    .append("=")
                    .append(variable.getValue())
                    .append("\n");
        }

        filter.put("env_variables", sb.toString());
        return filter;
    }

    private void generateK8s() {
        // "soap" uses the resolved port. "management" must stay 9000, as set in init.
        Map<String, Integer> ports = new HashMap<>();
        ports.put("soap", this.getPort());
        ports.put("management", 9000);

        Map<String, Integer> udpPorts = new HashMap<>();
        // UDP RADIUS ports are exposed only after addRadiusService has been called.
        if (useRadius) {
            udpPorts.put("radius-auth", 1812);
            udpPorts.put("radius-acc", 1813);
        }

        new NevisComponentBuilder(patternName)
                .type(NevisComponent.NEVIS_AUTH)
                .defaultVersion(DEFAULT_VERSION)
                .ports(ports)
                .udpPorts(udpPorts)
                .livenessPortName("soap")
                .readinessPortName("management")
                .readinessPath("/nevisauth/liveness")
                .startupDelay(startupDelay)
                .databaseName(databaseName)
                .defaultRequiredDBVersion(getDefaultDBSchemaImageVersion())
                .trustStoreNames(getTrustStoreNames())
                .keyStoreNames(getKeyStoreNames())
                .defaultCPULimit("1000m")
                .defaultMemoryLimit("1000Mi")
                .defaultCPURequest("20m")
                .defaultMemoryRequest("200Mi")
                .build(Current.provisioningBuilder());
    }

    private void generateLabels() {
        // Comma-separated, with blanks around each language dropped, so "en, de" yields "de". If
        // the value is missing, an ERROR issue is raised and no label files are written.
        Optional<String> value = stringValue(at("AuthEngine", "literalDictionaryLanguages"));

        if (value.isPresent()) {
            List<String> languages = Arrays.asList(value.get().trim().split("\\s*,\\s*"));
            LabelGenerator generator = new LabelGenerator(this.aggregator, "LitDict", languages);
            generator.generate(conf, restartCommand);
        } else {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                    .detail("missing definition of supported languages", new Object[0]);
        }
    }

    private void generateLogConfig() {
        conf.artifact("bc.properties")
                .owner("nvauser")
                .group("nvbgroup")
                .permissions("rw-r-----")
                .readFrom(new ByteArrayInputStream("bc.tracer.TraceIndentFactory=ch.nevis.bc.io.Log4jTraceIndentFactory".getBytes()));

        Configuration config = logging.getConfiguration();
        // false means the logging.yml written here does not trigger a restart by itself.
        OutputStream os = getLoggingOutputStream(false);
        config.store(os);
    }

    /**
     * Returns an OutputStream to write the logging configuration (logging.yml) to.
     */
    public OutputStream getLoggingOutputStream(boolean restart) {
        Artifact artifact = conf.artifact("logging.yml");
        if (restart) {
            artifact.onFileChange(restartCommand);
        }
        return artifact.getOutputStream();
    }

    private void generateSystemD() {
        SystemDHelper helper = new SystemDHelper();
        LOG.debug("using minimal systemd integration for instance '{}'", instanceName);
        helper.enableService(COMPONENT_NAME, instanceName);
    }

    private void generateInstanceMarkers() {
        InstanceMarkerGenerator generator = new InstanceMarkerGenerator(instanceName, COMPONENT_NAME);
        generator.instanceDir(this.getInstancePath());
        // The PID is read from the MainPID of the systemd unit.
        generator.pidSource("systemctl show nevisauth@" + instanceName + " -p MainPID | cut -d '=' -f2");
        // The trailing & runs the restart in the background so the caller does not block.
        generator.startCommand("systemctl restart nevisauth@" + instanceName + " &");
        generator.stopCommand("systemctl stop nevisauth@" + instanceName);
        generator.statusCommand("systemctl status nevisauth@" + instanceName);
        // Uses the bind host and the resolved port.
        generator.portResource(bindHost + ":" + this.getPort());

        generator.generate(Current.provisioningBuilder());
    }

    private void generateEsauth4(CommandInstruction restartCommand) {
        Esauth4Generator esauth4Generator = new Esauth4Generator(aggregator);
        esauth4Generator.generate(conf, restartCommand);

        // Copied verbatim from the classpath resource.
        conf.artifact("esauth4.security")
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup")
                .readFrom(NevisAuthGenerator.class.getResourceAsStream("esauth4.security"));
    }

    @Override
    protected void addCustomRequirements() {
        // Adds the same fixed class path entry for every instance.
        this.inAuthEngine().addClassPathEntry("/opt/nevisauth/plugin");
    }

    private Integer getPort() {
        return KubernetesUtil.resolvePort(this.port, KubernetesUtil.AUTH_DEFAULT_PORT);
    }

    /**
     * Access the {@link AuthState} instance with the specified name.
     */
    public AuthState addAuthState(String name) {
        return new AuthState(aggregator, name);
    }

    /**
     * Set the front-end key store.
     *
     * @param path       the key store path
     * @param passPhrase the key store pass phrase
     */
    public void setFrontendKeyStore(String path, String passPhrase) {
        withServerProperty("server.tls.keystore").mustBe(path);
        withServerProperty("server.tls.keystore-passphrase").mustBe(passPhrase);
    }

    /**
     * Set the front-end trust store.
     *
     * @param path       the key store path
     * @param passPhrase the key store pass phrase
     */
    public void setFrontendTrustStore(String path, String passPhrase) {
        withServerProperty("server.tls.truststore").mustBe(path);
        withServerProperty("server.tls.truststore-passphrase").mustBe(passPhrase);
    }

    /**
     * Set the back-end key store.
     *
     * @param path       the key store path
     * @param passPhrase the key store pass phrase
     */
    public void setBackendKeyStore(String path, String passPhrase) {
        addJavaPropertyValue("-Djavax.net.ssl.keyStore=").mustBe(path);
        addJavaPropertyValue("-Djavax.net.ssl.keyStorePassword=").mustBe(passPhrase);
    }

    /**
     * Set the back-end trust store.
     *
     * @param path       the key store path
     * @param passPhrase the key store pass phrase
     */
    public void setBackendTrustStore(String path, String passPhrase) {
        addJavaPropertyValue("-Djavax.net.ssl.trustStore=").mustBe(path);

        // The password is set only when the path does not end in ".jks". The check is
        // case-sensitive, so ".JKS" still gets the password.
        if (!path.endsWith(".jks")) {
            addJavaPropertyValue("-Djavax.net.ssl.trustStorePassword=").mustBe(passPhrase);
        }
    }

    @Override
    public RequirementBuilder withLanguages() {
        return inAuthEngine().withLiteralDictionaryLanguages();
    }

    @Override
    public RequirementBuilder withDefaultLanguage() {
        // dummy implementation
        return newRequirementBuilder(Signature.of("unused"));
    }

    @Override
    public Map<String, String> getDefaultLabels(String language) {
        return defaultLabels.get(language);
    }

    /**
     * Access the {@link RESTService} instance with the specified name.
     */
    public RESTService addRESTService(String name) {
        return new RESTService(aggregator, name);
    }

    /**
     * Access the {@link WebService} instance with the specified name.
     */
    public WebService addWebService(String name) {
        return new WebService(aggregator, name);
    }

    /**
     * Access the {@link RadiusService} instance with the specified domain name.
     */
    public RadiusService addRadiusService(String domainName) {
        // This flag makes generateK8s expose the RADIUS UDP ports 1812 and 1813.
        this.useRadius = true;
        return new RadiusService(aggregator, domainName);
    }

    /**
     * Access the server property with the specified name.
     */
    public RequirementBuilder withServerProperty(String name) {
        return newRequirementBuilder(Signature.of(SERVER_PROPERTY, name));
    }

    /**
     * Set the nevisauth start timeout (status check, seconds)
     * Default: 60 seconds
     *
     * @param timeoutSeconds start timeout until the status check fails
     */
    public void startTimeout(long timeoutSeconds) {
        // Not validated. It is written into status.sh when completeGeneration runs.
        this.startTimeout = timeoutSeconds;
    }

    public String getDefaultImageVersion() {
        return DEFAULT_VERSION;
    }

    public String getDefaultDBSchemaImageVersion() {
        return DEFAULT_DB_SCHEMA_VERSION;
    }

    public Configuration getLogConfiguration() {
        return logging.getConfiguration();
    }

    public NevisAuthLog4J2Generator getLogConfigurationGenerator() {
        return logging;
    }

    @Override
    public String getComponentName() {
        return COMPONENT_NAME;
    }

    /**
     * Sets the startup delay
     *
     * @param startupDelay the startup delay
     */
    public void setStartupDelay(long startupDelay) {
        this.startupDelay = startupDelay;
    }

    @Override
    public NevisComponent getNevisComponent() {
        return NevisComponent.NEVIS_AUTH;
    }

    public void addEnvVariable(String name, String value) {
        this.envVariables.put(name, value);
    }
}
