/*
 * Produces the common files and provisioning steps for a nevisAdapt component instance, and leaves
 * the component-specific files to subclasses through generateConfiguration and the other abstract
 * hooks. Callers set stores, URLs and the JDBC source through the setters, then call init, which
 * creates the instance directory, the placeholder filter and the restart command, and finally call
 * completeGeneration. completeGeneration either emits the Kubernetes component and its management
 * settings or opens the host port, then sets directory ownership and runs the subclass
 * configuration. After that it writes the systemd, environment and instance marker output. Config
 * artifacts share configFilter for placeholder substitution and restartCommand as their
 * file-change trigger.
 */
package ch.nevis.admin.v4.plugin.nevisadapt.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.logback.Configuration;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;
import ch.nevis.admin.v4.plugin.base.generation.util.XMLHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for nevisAdapt Generators.
 * This holds common functionality.
 */
public abstract class NevisAdaptGeneratorBase extends NevisGeneratorBase {

    /**
     * Used only for the trace message in the no-argument generateStatusCheckScript.
     */
    private final static Logger LOG = ServiceProvider.get(LogService.class)
        .getLogger(NevisAdaptGeneratorBase.class);
    /**
     * Returned as the default image version and passed to the Kubernetes component builder as its
     * default version.
     */
    public static final String DEFAULT_VERSION = "8.2411.0";
    /**
     * Returned by getDefaultDBSchemaImageVersion.
     */
    public static final String DEFAULT_DB_SCHEMA_VERSION = "8.2411.0";

    protected static final String PROCESS_COMMAND_FILE_NAME = "process.sh";

    /**
     * Created in the constructor and exposed through getLogbackGenerator, so callers work with the
     * same generator whose configuration generateLogConfig writes to logback.xml.
     */
    private LogbackGenerator logging;

    /**
     * Holds the protocol, host and port placeholders built in init and applied to the
     * spring-security and role mapping templates; it is null until init runs.
     */
    protected ExpressionFilter configFilter;
    protected String keyStorePath;
    protected String keyStorePass;
    protected String trustStorePath;
    protected String trustStorePass;
    protected String secTokenTrustStorePath;
    protected String secTokenTrustStorePass;
    protected String jmsKeyStorePath;
    protected String jmsKeyStorePass;
    protected String jmsTrustStorePath;
    protected String jmsTrustStorePass;
    protected String jmsClientBrokerURL;
    protected Directory confDirectory;
    protected Attachment jdbcDriver;
    protected String oracleVolumeClaimName;
    protected String serverURL;
    /**
     * Default client authentication mode; only setClientAuth replaces it.
     */
    protected String clientAuth = "requested";

    protected NevisAdaptGeneratorBase() {
        // This runs during construction, so subclass fields set by their own initializers or
        // constructors are not yet assigned when getServiceName is called here.
        logging = new LogbackGenerator(getServiceName(), instancesDir.getPath().toString());
    }

    public void init(String protocol, int port) {
        // Runs before confDirectory and the restart command are derived from the instance path.
        createInstanceDir(getComponentName());
        this.port = port;
        confDirectory = instancesDir.directory("conf");

        configFilter = new ExpressionFilter();
        configFilter.put("protocol", protocol);
        // Under Kubernetes the port placeholder takes the value resolved by getPort, which also
        // considers getDefaultPort; otherwise the raw argument is written as given.
        if (KubernetesUtil.isKubernetesDeployment()) {
            configFilter.put("host", KubernetesUtil.getListenHost());
            configFilter.put("port", getPort().toString());
        } else {
            configFilter.put("host", getHost());
            configFilter.put("port", String.valueOf(port));
        }
        // Resolves status.sh under the instances path; generateSpringSecurity and
        // generateRolePermissionMapping attach the resulting command to their artifacts.
        initRestartCommand();

    }

    @Override
    public void completeGeneration() {
        // Superclass work runs first, and the remaining steps follow in this fixed order.
        super.completeGeneration();
        if (kubernetes) {
            // Management properties are suggested before the component is built, and generateK8s
            // probes that same management port.
            generateManagementConfigurations();
            generateK8s();
        } else {
            // Outside Kubernetes the pair is registered for the pattern; for example, listen host
            // h and port 8080 give h:8080.
            String address = getHost() + ":" + getPort();
            instanceUtil.ensurePortsOpen(patternId, address);
        }
        // Ownership and directory settings are applied before generateConfiguration, which writes
        // into the confDirectory obtained again here.
        setPermissionsAndCreateDirectories();
        generateConfiguration();
        generateSystemD(getServiceName());
        generateEnvConf();
        // Called without change instructions, so no onChange instructions are passed to the marker
        // generator.
        generateInstanceMarkers();
    }

    @Override
    protected InstanceUtil createInstanceUtil() {
        // Scopes the instance utilities to this component's name.
        return new InstanceUtil(getComponentName());
    }

    /**
     * Subclasses may override this methods if they need additional environment variables
     * @return the additional environment variables
     */
    protected String getAdditionalEnvConfiguration() {
        // Null means no extra settings, and getEnvConfFilter then writes an empty
        // additional_config.
        return null;
    }

	/**
     * Should return the service name of the component, used for the systemd service and the instance markers.
     */
 	public abstract String getServiceName();

    /**
     * Generates the component specific configuration files.
     */
    protected abstract void generateConfiguration();

 	/**
 	 * Should return the nevis component type for the processed object
 	 * @return nevis component type
 	 */
 	protected abstract NevisComponent getNevisComponentName();

    /**
     * Should return the port expected by the processed object
     * @return Integer port number
     */
 	protected abstract Integer getDefaultPort();

    private static String getHost() {
        // The host always comes from the Kubernetes utility's listen host, also for non-Kubernetes
        // deployments.
        return KubernetesUtil.getListenHost();
    }

    protected void setPermissionsAndCreateDirectories() {
        // Every directory set up here gets owner nvauser and group nvbgroup.
        instancesDir
            .owner("nvauser")
            .group("nvbgroup");

        confDirectory = instancesDir.directory("conf")
            .owner("nvauser")
            .group("nvbgroup")
            .deleteUnknownFiles(false);

        instancesDir.directory("bin")
            .owner("nvauser")
            .group("nvbgroup")
            .deleteUnknownFiles(false);

        // libs is the only directory here with deleteUnknownFiles set to true; conf, bin and logs
        // keep it false.
        instancesDir.directory("libs")
            .owner("nvauser")
            .group("nvbgroup")
            .deleteUnknownFiles(true);

        instancesDir.directory("logs")
            .owner("nvauser")
            .group("nvbgroup")
            .deleteUnknownFiles(false);
    }

    protected void generateSpringSecurity(String fileName) {
        // The template is resolved next to this base class, whichever subclass runs, and is
        // expanded with configFilter into the given file name.
        final InputStream in = NevisAdaptGeneratorBase.class.getResourceAsStream("spring-security.xml");
        final Artifact artifact = confDirectory.artifact(fileName)
            .permissions("rw-r-----")
            .owner("nvauser")
            .group("nvbgroup")
            .onFileChange(restartCommand);
        // A failed write is recorded as a file generation issue, and generation continues.
        try (OutputStream out = artifact.getOutputStream()) {
            configFilter.translate(in, out);
        } catch (IOException e) {
            addFileGenerationIssue(e, fileName);
        }
    }

    protected void generateLogConfig() {
        Configuration bean = logging.getConfiguration();
        // Written without the ownership, permissions or restart trigger that the other conf
        // artifacts set.
        Artifact artifact = confDirectory.artifact("logback.xml");
        XMLHelper.getInstance().marshall(bean, artifact, null);
    }

    protected Artifact generateJdbcDriver() {
        // setJdbcDriver must have been called first; the attachment's own file name is used inside
        // libs.
        Artifact artifact = instancesDir.directory("libs").artifact(jdbcDriver.getFileName())
            .owner("nvauser")
            .group("nvbgroup");

        try {
            artifact.readFrom(jdbcDriver.getContent());
        } catch (Exception e) {
            // Any failure while copying the content becomes an unexpected generation issue on the
            // master pattern, and the artifact is still returned.
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR).
                source(SourceType.PATTERN, getMasterPattern().getId()).
                detail("Failed to create Oracle JDBC driver libraries from " + jdbcDriver.getFileName() + " :" + e).build();
        }
        return artifact;
    }

    protected void generateManagementConfigurations() {
        // Binds management to all interfaces and exposes the health and liveness endpoints, which
        // generateK8s probes at /health and /liveness.
        setProperty("management.server.address", "0.0.0.0");
        setProperty("management.server.port", getManagementPort());
        setProperty("management.endpoints.web.exposure.include", "health,liveness");
    }
    @Override
    protected ExpressionFilter getEnvConfFilter() {
        // Extends the superclass filter with directory names and the Java launch options used by
        // the env template.
        final ExpressionFilter filter = super.getEnvConfFilter();
        final String componentName = getComponentName();
        filter.put("spool_dir", getInstancesPath().toString());
        filter.put("component_name", getServiceName());
        filter.put("component_dir", componentName);
        final String additionalConfig = getAdditionalEnvConfiguration();
        // A non-null value is wrapped in double quotes, so -Dx=1 becomes "-Dx=1".
        if(additionalConfig == null) {
            filter.put("additional_config", "");
        } else {
            filter.put("additional_config", "\"" + additionalConfig + "\"");
        }
        if (jdbcDriver == null && oracleVolumeClaimName == null) {
            filter.put("jdbc_config", "\"-Dloader.path=/var/opt/" + componentName + "/libs/\"");
        } else {
            filter.put("jdbc_config", "\"-cp /var/opt/" + componentName + "/libs/*\"");
        }
        return filter;
    }

    /**
     * Generates the status check script {@code status.sh}.
     * If additional processes should be taken into account this name can be given with parameter processName.
     *
     * @param processName the name of an additional process that shall be searched for
     */
    protected void generateStatusCheckScript(String processName) {
        // Unlike the no-argument overload, this fills processName with a 180 second timeout and
        // sets no service URL or service name.
        final ExpressionFilter processFilter = new ExpressionFilter();
        processFilter.put("processName", processName);
        processFilter.put("timeout", "180");
        try {
            OutputStream os = instancesDir.artifact("status.sh").phase(Phase.CONFIGURE)
                .owner("nvauser")
                .group("nvbgroup")
                .permissions("rwxr-xr-x")
                .getOutputStream();
            // The template name comes from getStatusCommandSource; unlike the conf artifacts, an
            // IOException here is recorded and then rethrown as IllegalStateException, which stops
            // generation.
            processFilter.translate(NevisAdaptGeneratorBase.class.getResourceAsStream(getStatusCommandSource()), os);
        } catch (IOException e) {
            addFileGenerationIssue(e, "status.sh");
            throw new IllegalStateException("unable to generate status.sh", e);
        }
    }

    protected void generateStatusCheckScript() {
        final String serviceName = getServiceName();
        LOG.trace("generating status check script for " + serviceName);
        // Fills serviceUrl from serverURL, so setServerURL must come first for the script to get a
        // URL; the service name and a 300 second timeout are added too.
        final ExpressionFilter statusFilter = new ExpressionFilter();
        statusFilter.put("timeout", "300");
        statusFilter.put("serviceUrl", serverURL);
        statusFilter.put("serviceName", serviceName);
        try {
            // Both overloads target the same status.sh in the instances directory, in the
            // configure phase and with executable permissions.
            OutputStream os = instancesDir.artifact("status.sh").phase(Phase.CONFIGURE)
                .owner("nvauser")
                .group("nvbgroup")
                .permissions("rwxr-xr-x")
                .getOutputStream();
            statusFilter.translate(NevisAdaptGeneratorBase.class.getResourceAsStream(getStatusCommandSource()), os);
        } catch (IOException e) {
            addFileGenerationIssue(e, "status.sh");
            throw new IllegalStateException("unable to generate status.sh", e);
        }
    }

    /**
     * @see NevisGeneratorBase#newRequirementBuilder(String)
     * @param signature signature
     * @param key key
     */
    public RequirementBuilder getPropertyBuilder(String signature, String key) {
        // Builds the requirement path from the signature and key through at, then hands that path
        // to newRequirementBuilder.
        return newRequirementBuilder(at(signature, key));
    }

    /**
     * @see NevisAdaptGeneratorBase#getPropertyBuilder(String)
     * @see NevisGeneratorBase#newRequirementBuilder(String)
     * @param key key
     */
    protected abstract RequirementBuilder getPropertyBuilder(String key);

    /**
     * @see NevisGeneratorBase#newRequirementBuilder(String)
     * @param key key
     * @param value value
     */
    public void setProperty(String key, String value) {
        // Suggests the value through the subclass's property builder for the key rather than
        // setting it outright.
        getPropertyBuilder(key).suggest(value);
    }

    /**
     * @see SystemDHelper#enableService(String)
     * @param serviceName The name of the service which shall be enabled
     */
    protected void generateSystemD(String serviceName) {
        // Creates a new SystemDHelper on each call to enable the given service name.
        SystemDHelper helper = new SystemDHelper();
        helper.enableService(serviceName);
    }

    /**
     * Set trust store
     *
     * @param trustStorePath trust store path
     * @param trustStorePass trust store password
     */
    public void setTrustStore(String trustStorePath, String trustStorePass) {
        this.trustStorePath = trustStorePath;
        this.trustStorePass = trustStorePass;
    }

    /**
     * Set key store
     *
     * @param keyStorePath key store path
     * @param keyStorePass key store password
     */
    public void setKeyStore(String keyStorePath, String keyStorePass) {
        this.keyStorePath = keyStorePath;
        this.keyStorePass = keyStorePass;
    }

    public void setSecTokenTrustStore(String secTokenTrustStorePath, String secTokenTrustStorePass) {
        this.secTokenTrustStorePath = secTokenTrustStorePath;
        this.secTokenTrustStorePass = secTokenTrustStorePass;
    }

    /**
     * Set Trust Store for JMS Broker connection
     * @param jmsTrustStorePath
     *          Trust Store path
     * @param jmsTrustStorePass
     *          Trust Store Password
     */
    public void setJmsTrustStore(String jmsTrustStorePath, String jmsTrustStorePass) {
        this.jmsTrustStorePath = jmsTrustStorePath;
        this.jmsTrustStorePass = jmsTrustStorePass;
    }
    /**
     * Set Key Store for the JMS Broker connection
     * @param jmsKeyStorePath
     *          Key store for the connection to JMS Broker
     * @param jmsKeyStorePass
     *          Key Store Password
     */
    public void setJmsKeyStore(String jmsKeyStorePath, String jmsKeyStorePass) {
        this.jmsKeyStorePath = jmsKeyStorePath;
        this.jmsKeyStorePass = jmsKeyStorePass;
    }

    /**
     * Sets the Server URL of the instance
     * @param serverURL Server URL
     */
    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    /**
     * Sets the JMS client broker URL.
     * @param jmsClientBrokerURL
     *      JMS client broker URL
     */
    public void setJMSClientBrokerURL(String jmsClientBrokerURL)  {
        this.jmsClientBrokerURL = jmsClientBrokerURL;
    }

    /**
     * Sets the JDBC driver to be copied into the nevisAdapt {@code libs} directory.
     *
     * @param jdbcDriver JDBC driver
     */
    public void setJdbcDriver(Attachment jdbcDriver) {
        // A non-null driver switches jdbc_config in the env filter to the -cp form and is required
        // by generateJdbcDriver.
        this.jdbcDriver = jdbcDriver;
    }

    /**
     * Sets Oracle volume claim name.
     * @param oracleVolumeClaimName
     */
    public void setOracleVolumeClaimName(String oracleVolumeClaimName) {
        // A non-null claim name alone also selects the -cp jdbc_config form.
        this.oracleVolumeClaimName = oracleVolumeClaimName;
    }

    public void setClientAuth(String clientAuth) {
        this.clientAuth = clientAuth;
    }

    protected void generateRolePermissionMapping() {
        // This is resolved through the runtime class, so the properties file is looked up in the
        // concrete subclass's package, whereas spring-security.xml is resolved against this base
        // class.
        final InputStream in = this.getClass().getResourceAsStream("role-to-permission.properties");
        final Artifact artifact = confDirectory.artifact("role-to-permission.properties")
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup")
                .onFileChange(restartCommand);
        try (OutputStream out = artifact.getOutputStream()) {
                configFilter.translate(in, out);
        } catch (IOException e) {
            addFileGenerationIssue(e, "role-to-permission.properties");
        }
    }

    protected abstract String getManagementPort();

    void generateK8s() {
        // rest uses the resolved port; management parses getManagementPort with Integer.valueOf,
        // so a non-numeric value throws NumberFormatException.
        Map<String, Integer> ports = new HashMap<>();
        ports.put("rest", getPort());
        ports.put("management", Integer.valueOf(getManagementPort()));

        // Both probes use the named management port; the resource defaults are a 1000m CPU and
        // 1000Mi memory limit with 100m and 700Mi requests.
        new NevisComponentBuilder(this.patternName)
            .type(getNevisComponentName())
            .defaultVersion(NevisAdaptGeneratorBase.DEFAULT_VERSION)
            .ports(ports)
            .livenessPath("/liveness").livenessPortName("management")
            .readinessPath("/health").readinessPortName("management")
            .trustStoreNames(getTrustStoreNames())
            .keyStoreNames(getKeyStoreNames())
            .defaultCPULimit("1000m")
            .defaultMemoryLimit("1000Mi")
            .defaultCPURequest("100m")
            .defaultMemoryRequest("700Mi")
            .build(Current.provisioningBuilder());
    }

    protected Integer getPort() {
        // Combines the port stored by init with getDefaultPort through KubernetesUtil.resolvePort.
        return KubernetesUtil.resolvePort(this.port, this.getDefaultPort());
    }

   private void generateInstanceMarkers(CommandInstruction... onChangeInstructions) {
        String serviceName = getServiceName();
        InstanceMarkerGenerator generator = new InstanceMarkerGenerator(serviceName);
        generator.instanceDir(getComponentPath());
        // The pipeline prints what follows the equals sign, so MainPID=1234 yields 1234.
        generator.pidSource("systemctl show " + serviceName + " -p MainPID | cut -d '=' -f2");
        generator.startCommand("systemctl restart " + serviceName);
        generator.stopCommand("systemctl stop " + serviceName);
        generator.statusCommand("systemctl status " + serviceName);
        // The same host:port pair that completeGeneration opens outside Kubernetes.
        generator.portResource(getHost() + ":" + getPort());
        generator.generate(Current.provisioningBuilder(), onChangeInstructions);
    }

    private Path getComponentPath() {
        // Always /var/opt/<component name>, the same prefix written into jdbc_config.
        return Paths.get("/var", "opt", getComponentName());
    }

    protected void initRestartCommand() {
        // The restart is paired with running status.sh from the instances path as the check
        // command.
        String c1 = "sudo systemctl restart " + getServiceName();
        String c2 = "sudo " + getInstancesPath().resolve("status.sh");
        restartCommand = InstanceUtil.createServiceRestartCommand(getComponentName(), c1, c2);
    }

    protected String getStatusCommandSource() {
        // Names the status template, which is resolved against this base class; subclasses may
        // override it to pick another template.
        return ("status.sh");
    }

    /**
     * The default image version of the nevis component type.
     * This method should be overwritten for nevis component types which have a different versioning schema.
     */
    @Override
    public String getDefaultImageVersion() {
        return DEFAULT_VERSION;
    }

    /**
     * The default image version of the database schema.
     */
    @Override
    public String getDefaultDBSchemaImageVersion() {
        return DEFAULT_DB_SCHEMA_VERSION;
    }

    public LogbackGenerator getLogbackGenerator() {
        return logging;
    }

    protected void generateStartInactive() {
        // Skipped under Kubernetes, so only non-Kubernetes instances get this trigger.
        if (startInactive && !kubernetes) {
            String component = getComponentName();
            String label = "Check if "+ component + " instance is active.";
            // The check succeeds when the instance directory is absent; otherwise slashes become
            // dashes in the unit name, so component a/b is checked as a-b, and an inactive unit
            // runs restartCommand.
            String command = "sudo [ ! -d " + getInstancesPath() + " ] || sudo systemctl is-active --quiet " + getComponentName().replace("/", "-");
            Current.provisioningBuilder()
                    .trigger(command, label)
                    .onFailure(restartCommand);
        }
    }

    public Directory getConfDirectory() {
        // Returns the directory set in init and replaced in setPermissionsAndCreateDirectories.
        return confDirectory;
    }

}
