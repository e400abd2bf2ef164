package ch.nevis.admin.v4.plugin.nevisdetect.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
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
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for nevisDetect Generators.
 * This holds common functionality.
 */
public abstract class NevisDetectGeneratorBase extends NevisGeneratorBase {

    private final static Logger LOG = ServiceProvider.get(LogService.class)
        .getLogger(NevisDetectGeneratorBase.class);
    /**
     * The image version and the DB schema version share the same default, which is returned by
     * getDefaultImageVersion and getDefaultDBSchemaImageVersion.
     */
    public static final String DEFAULT_VERSION = "8.2411.0";
    public static final String DEFAULT_DB_SCHEMA_VERSION = "8.2411.0";

    private LogbackGenerator logging;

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
    protected String serverURL;
    /**
     * "requested" is the value used when setClientAuth is never called.
     */
    protected String clientAuth = "requested";

    protected NevisDetectGeneratorBase() {
        // getServiceName() runs during construction, so it must not depend on subclass fields.
        logging = new LogbackGenerator(getServiceName(), instancesDir.getPath().toString());
    }

    public void init(String protocol, int port) {
        createInstanceDir(getComponentName());
        this.port = port;
        confDirectory = instancesDir.directory("conf");

        configFilter = new ExpressionFilter();
        configFilter.put("protocol", protocol);
        if (KubernetesUtil.isKubernetesDeployment()) {
            configFilter.put("host", KubernetesUtil.getListenHost());
            configFilter.put("port", getPort().toString());
        } else {
            configFilter.put("host", getHost());
            configFilter.put("port", String.valueOf(port));
        }
        // Must run after createInstanceDir and before any artifact uses onFileChange(restartCommand).
        initRestartCommand();
    }

    @Override
    public void completeGeneration() {
        // Outside Kubernetes this also checks that host:port can be opened.
        super.completeGeneration();
        // Only Kubernetes gets management properties and a component definition.
        if (kubernetes) {
            generateManagementConfigurations();
            generateK8s();
        }
        // Reassigns confDirectory to the owned conf directory before the conf artifacts are written.
        setPermissionsAndCreateDirectories();
        generateConfiguration();
        generateSystemD(getServiceName());
        generateEnvConf();
        generateInstanceMarkers();
    }

    @Override
    protected InstanceUtil createInstanceUtil() {
        return new InstanceUtil(getComponentName());
    }

    /**
     * Subclasses may override this methods if they need additional environment variables
     * @return the additional environment variables
     */
    protected String getAdditionalEnvConfiguration() {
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

    /**
     * @return the management port, or null if the component has no management server
     */
    protected abstract String getManagementPort();

    private static String getHost() {
        return KubernetesUtil.getListenHost();
    }

    protected void setPermissionsAndCreateDirectories() {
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

        // Only libs removes unknown files, so a replaced JDBC driver is removed from the instance.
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
        final InputStream in = NevisDetectGeneratorBase.class.getResourceAsStream("spring-security.xml");
        final Artifact artifact = confDirectory.artifact(fileName)
            .permissions("rw-r-----")
            .owner("nvauser")
            .group("nvbgroup")
            .onFileChange(restartCommand);
        try (OutputStream out = artifact.getOutputStream()) {
            configFilter.translate(in, out);
        } catch (IOException e) {
            addFileGenerationIssue(e, fileName);
        }
    }

    protected void generateLogConfig() {
        Configuration bean = logging.getConfiguration();
        Artifact artifact = confDirectory.artifact("logback.xml");
        XMLHelper.getInstance().marshall(bean, artifact, null);
    }

    protected Artifact generateJdbcDriver() {
        Artifact artifact = instancesDir.directory("libs").artifact(jdbcDriver.getFileName())
            .owner("nvauser")
            .group("nvbgroup");

        // A failed copy is recorded as an issue and does not stop generation.
        try {
            artifact.readFrom(jdbcDriver.getContent());
        } catch (Exception e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR).
                source(SourceType.PATTERN, getMasterPattern().getId()).
                detail("Failed to create JDBC driver libraries from " + jdbcDriver.getFileName() + " :" + e).build();
        }
        return artifact;
    }

    /**
     * A component without a management port (the message queue) gets no management properties.
     */
    protected void generateManagementConfigurations() {
        if (getManagementPort() == null) {
            return;
        }
        setProperty("management.server.address", "0.0.0.0");
        setProperty("management.server.port", getManagementPort());
        // The exposed endpoints are the probe paths used in generateK8s.
        setProperty("management.endpoints.web.exposure.include", "health,liveness");
    }

    @Override
    protected ExpressionFilter getEnvConfFilter() {
        final ExpressionFilter filter = super.getEnvConfFilter();
        final String componentName = getComponentName();
        filter.put("spool_dir", getInstancesPath().toString());
        filter.put("component_name", getServiceName());
        filter.put("component_dir", componentName);
        final String additionalConfig = getAdditionalEnvConfiguration();
        if(additionalConfig == null) {
            filter.put("additional_config", "");
        } else {
            filter.put("additional_config", "\"" + additionalConfig + "\"");
        }
        // Without a driver attachment, libs is passed as a Spring Boot loader path. Otherwise it is
        // put on the classpath with a wildcard.
        if (jdbcDriver == null) {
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
        final ExpressionFilter processFilter = new ExpressionFilter();
        processFilter.put("processName", processName);
        processFilter.put("timeout", "180");
        writeStatusCheckScript(processFilter);
    }

    protected void generateStatusCheckScript() {
        final String serviceName = getServiceName();
        LOG.trace("generating status check script for " + serviceName);
        final ExpressionFilter statusFilter = new ExpressionFilter();
        statusFilter.put("timeout", "300");
        statusFilter.put("serviceUrl", serverURL);
        statusFilter.put("serviceName", serviceName);
        writeStatusCheckScript(statusFilter);
    }

    private void writeStatusCheckScript(ExpressionFilter filter) {
        // A missing status script aborts generation.
        try {
            OutputStream os = instancesDir.artifact("status.sh").phase(Phase.CONFIGURE)
                .owner("nvauser")
                .group("nvbgroup")
                .permissions("rwxr-xr-x")
                .getOutputStream();
            filter.translate(NevisDetectGeneratorBase.class.getResourceAsStream(getStatusCommandSource()), os);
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
        return newRequirementBuilder(at(signature, key));
    }

    /**
     * @see NevisDetectGeneratorBase#getPropertyBuilder(String)
     * @see NevisGeneratorBase#newRequirementBuilder(String)
     * @param key key
     */
    protected abstract RequirementBuilder getPropertyBuilder(String key);

    /**
     * The value is also put into configFilter, so the templates rendered with it can refer to it.
     *
     * @see NevisGeneratorBase#newRequirementBuilder(String)
     * @param key key
     * @param value value
     */
    public void setProperty(String key, String value) {
        getPropertyBuilder(key).suggest(value);
        configFilter.put(key, value);
    }

    /**
     * @see SystemDHelper#enableService(String)
     * @param serviceName The name of the service which shall be enabled
     */
    protected void generateSystemD(String serviceName) {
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
     * Sets the JDBC driver to be copied into the {@code libs} directory.
     *
     * @param jdbcDriver JDBC driver
     */
    public void setJdbcDriver(Attachment jdbcDriver) {
        this.jdbcDriver = jdbcDriver;
    }

    public void setClientAuth(String clientAuth) {
        this.clientAuth = clientAuth;
    }

    protected void generateRolePermissionMapping() {
        // Resolved relative to the runtime subclass's package.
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

    /**
     * Without a management port, the component gets neither a management port nor probes.
     */
    void generateK8s() {
        Map<String, Integer> ports = new HashMap<>();
        ports.put("rest", getPort());
        String probePortName = null;
        if (getManagementPort() != null) {
            ports.put(MANAGEMENT, Integer.valueOf(getManagementPort()));
            probePortName = MANAGEMENT;
        }

        new NevisComponentBuilder(this.patternName)
            .type(getNevisComponentName())
            .defaultVersion(NevisDetectGeneratorBase.DEFAULT_VERSION)
            .ports(ports)
            .livenessPath("/liveness").livenessPortName(probePortName)
            .readinessPath("/health").readinessPortName(probePortName)
            .trustStoreNames(getTrustStoreNames())
            .keyStoreNames(getKeyStoreNames())
            .defaultCPULimit("1000m")
            .defaultMemoryLimit("1000Mi")
            .defaultCPURequest("100m")
            .defaultMemoryRequest("700Mi")
            .build(Current.provisioningBuilder());
    }

    protected Integer getPort() {
        // The configured port wins, and getDefaultPort() is used when none was set.
        return KubernetesUtil.resolvePort(this.port, this.getDefaultPort());
    }

    private void generateInstanceMarkers() {
        String serviceName = getServiceName();
        InstanceMarkerGenerator generator = new InstanceMarkerGenerator(serviceName);
        generator.instanceDir(Paths.get("/var", "opt", getComponentName()));
        generator.pidSource("systemctl show " + serviceName + " -p MainPID | cut -d '=' -f2");
        generator.startCommand("systemctl restart " + serviceName);
        generator.stopCommand("systemctl stop " + serviceName);
        generator.statusCommand("systemctl status " + serviceName);
        generator.portResource(getHost() + ":" + getPort());
        generator.generate(Current.provisioningBuilder());
    }

    protected void initRestartCommand() {
        String c1 = "sudo systemctl restart " + getServiceName();
        // The change is only considered applied once the generated status.sh passes.
        String c2 = "sudo " + getInstancesPath().resolve("status.sh");
        restartCommand = InstanceUtil.createServiceRestartCommand(getComponentName(), c1, c2);
    }

    protected String getStatusCommandSource() {
        return ("status.sh");
    }

    /**
     * The default image version of the nevis component type.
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

    protected void generateStartInactive() {
        if (startInactive && !kubernetes) {
            String component = getComponentName();
            String label = "Check if "+ component + " instance is active.";
            // The unit name is the component name with "/" replaced by "-", e.g. "nevisdetect-core".
            String command = "sudo [ ! -d " + getInstancesPath() + " ] || sudo systemctl is-active --quiet " + component.replace("/", "-");
            Current.provisioningBuilder()
                    .trigger(command, label)
                    .onFailure(restartCommand);
        }
    }

    public Directory getConfDirectory() {
        return confDirectory;
    }

}
