/*
 * Generates the provisioning for one nevisIDM instance under /var/opt/nevisidm/<instance>: its
 * directories, env.conf, the log4j file, nevisidm-prod.properties, a systemd unit, status.sh,
 * instance markers and, on a Kubernetes inventory, a NevisComponent resource. init must run first,
 * because it fixes the sanitized instance name, the instance and conf directories, and the restart
 * command that both validate and completeGeneration use. The setters then feed fields that
 * completeGeneration turns into property requirements under the "NevisIDMProperty" signature.
 * PropertiesGenerator renders those requirements into the properties file. The restart command is
 * attached to the changes of each configuration file, so that it runs in the ACTIVATE phase.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.Host;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.jaxb.log4j.Log4JConfiguration;
import ch.nevis.admin.v4.plugin.base.generation.KubernetesDeploymentHandler;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.KubernetesCustomResourceCommon;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;
import ch.nevis.admin.v4.plugin.base.generation.util.Version;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

@Plugin("NevisIDM Generator")
public final class NevisIDMGenerator extends NevisGeneratorBase {

    /**
     * The logger is obtained through the LogService from ServiceProvider.
     */
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(NevisIDMGenerator.class);
    /**
     * Returned by getDefaultDockerImageVersion and given to the Kubernetes component as its
     * default image version.
     */
    private static final String DEFAULT_VERSION = "2.74";

    /**
     * DEFAULT_USER and DEFAULT_GROUP own the instance directory, the log directory and every file
     * generated here.
     */
    static final String DEFAULT_USER = "nvauser";
    static final String DEFAULT_GROUP = "nvbgroup";
    /**
     * Gives the owner read and write access, the group read access and others nothing, for
     * .standalone and env.conf.
     */
    static final String PRIVATE_FILE_PERMISSIONS = "rw-r-----";
    /**
     * Adds execute rights for everyone, which status.sh needs so it can run as a script.
     */
    private static final String WRITE_RESTRICTED_DIR_OR_SCRIPT_PERMISSIONS = "rwxr-xr-x";
    private static final String STATUS_COMMAND_FILE_NAME = "status.sh";
    private static final String COMPONENT_NAME = "nevisidm";
    private static final String NEVISIDM_PROD_PROPERTIES_FILE_NAME = "nevisidm-prod.properties";
    /**
     * Signature under which every property requirement is stored; at(SIG, key) addresses one key
     * and at(SIG) the whole set that becomes the properties file.
     */
    private static final String NEVISIDM_PROD_PROPERTIES_SIG = "NevisIDMProperty";

    private String patternName;
    private String instanceName;
    private Directory instanceDirectory;
    private Directory confDirectory;
    /**
     * May be null; getPort resolves it against IDM_DEFAULT_PORT.
     */
    private Integer port;
    private String mailSMTPHost;
    private Integer mailSMTPPort;
    private String mailSenderAddress;
    /**
     * False unless setQueryServiceEnabled is called, in which case it also gates the query-service
     * cron job key.
     */
    private boolean queryServiceEnabled;
    private String frontendKeyStorePath;
    private String frontendKeyStorePass;
    private String frontendTrustStorePath;
    private String frontendTrustStorePass;
    private String authSignerTrustStorePath;

    /**
     * Created in init, so it stays null until then; used as the onFileChange trigger of the
     * generated files.
     */
    private CommandInstruction restartInstanceCommand;
    /**
     * Defaults to JSON, so audit logging is on unless a setter changes the type.
     */
    private NevisIDMAuditLogType auditLogType = NevisIDMAuditLogType.JSON;

    /**
     * Used only when building the Kubernetes component.
     */
    private String k8sDbVersion;
    private String k8sDbName;

    /**
     * Together with firstInstance, selects the audit and event auto-startup settings in
     * setupMultiInstanceConfigurationIfNeeded.
     */
    private boolean multiInstanceDeployment;
    private boolean firstInstance;
    /**
     * The log4j setters below delegate to this helper, which writes its file into confDirectory
     * during completeGeneration.
     */
    private NevisIDMLog4JFileGenerator log4JFileGenerator = new NevisIDMLog4JFileGenerator();


    public NevisIDMGenerator() {
        // Hands the current deployable pattern to the base class.
        super(Current.generationContext().getDeployablePattern());
    }

    @Override
    public void validate() {
        // The default requirements are registered before the base validation runs, so they are
        // present when it does; init must have run, because the defaults use the instance path.
        loadDefaultRequirements();
        super.validate();
    }

    /**
     * Placeholders in the bundled defaults.txt are filled from these variables; for instance
     * "idm1", instance.dir becomes /var/opt/nevisidm/idm1. An IOException from loading or closing
     * the stream is rethrown as IllegalStateException.
     */
    private void loadDefaultRequirements() {
        final Map<String, String> vars = new HashMap<>();
        vars.put("instance", instanceName);
        vars.put("instance.dir", getInstancePath().toString());
        vars.put("hostname", getHost());

        try (final InputStream defaultsStream = NevisIDMGenerator.class.getResourceAsStream("defaults.txt")) {
            loadDefaultsFromResource(defaultsStream, vars);
        } catch (final IOException e) {
            throw new IllegalStateException("failed to load default requirements", e);
        }

    }

    /**
     * The instance name is sanitized once here, and every path, unit name and marker uses that
     * sanitized form. For a sanitized name idm1, the restart command is "sudo systemctl restart
     * nevisidm@idm1 && sudo /var/opt/nevisidm/idm1/status.sh", so a restart is followed by the
     * status check.
     */
    public void init(final String instanceName, final Integer port) {
        this.patternName = Current.generationContext().getDeployablePatternName();
        this.instanceName = Utils.sanitize(instanceName);
        this.instanceDirectory = Current.provisioningBuilder()
                .directory(getInstancePath());
        this.confDirectory = instanceDirectory.directory("conf");
        this.port = port;
        this.restartInstanceCommand = Current.provisioningBuilder()
                .command("sudo systemctl restart nevisidm@" + this.instanceName + " && sudo " + getStatusCommandPath(), "restart nevisIDM instance '" + this.instanceName + '\'')
                .phase(Phase.ACTIVATE);
    }

    public void setMailSMTPHost(final String mailSMTPHost) {
        this.mailSMTPHost = mailSMTPHost;
    }

    public void setMailSMTPPort(final Integer mailSMTPPort) {
        this.mailSMTPPort = mailSMTPPort;
    }

    public void setMailSenderAddress(final String mailSenderAddress) {
        this.mailSenderAddress = mailSenderAddress;
    }

    public void setMultiInstanceDeployment(final boolean multiInstanceDeployment) {
        this.multiInstanceDeployment = multiInstanceDeployment;
    }

    public void setFirstInstance(final boolean firstInstance) {
        this.firstInstance = firstInstance;
    }

    /**
     * Throws IllegalStateException if init has not set instanceName; for idm1 the result is
     * "idm1-signer-trust".
     */
    public String getAuthSignerTrustStoreName() {
        if ((instanceName == null)) {
            throw new IllegalStateException("getAuthSignerTrustStoreName() should be invoked after init() and not null patternName should be provided.");
        }
        return instanceName + "-signer-trust";
    }

    private Path getStatusCommandPath() {
        return getInstancePath().resolve(STATUS_COMMAND_FILE_NAME);
    }

    /**
     * Root of all instances; each instance is the subdirectory named after its sanitized instance
     * name.
     */
    private static Path getInstancesPath() {
        return Paths.get("/var", "opt", "nevisidm");
    }

    private Path getInstancePath() {
        return getInstancesPath().resolve(instanceName);
    }

    public void completeGeneration() {
        // Versions are enforced before any files are declared.
        enforceVersions();

        // Registers the instance's host:port with the port check for component nevisidm.
        InstanceUtil.ensurePortsOpen(COMPONENT_NAME, instanceName, getHost() + ":" + getPort());

        instanceDirectory
                .owner(DEFAULT_USER)
                .group(DEFAULT_GROUP);

        // The data directory is declared through the provisioning builder by its full path, not as
        // a child of instanceDirectory.
        Current.provisioningBuilder().directory(getInstancePath().resolve("data"))
                .deleteUnknownFiles(false);

        instanceDirectory.artifact(".standalone")
                .owner(DEFAULT_USER)
                .group(DEFAULT_GROUP)
                .permissions(PRIVATE_FILE_PERMISSIONS);

        instanceDirectory.directory("log")
                .owner(DEFAULT_USER)
                .group(DEFAULT_GROUP)
                .deleteUnknownFiles(false);

        generateEnvironmentConfigurationFile(restartInstanceCommand);
        log4JFileGenerator.generate(confDirectory, restartInstanceCommand);

        // The properties artifact is returned so the restart trigger can be attached to it here.
        generateNevisIDMProperties().onFileChange(restartInstanceCommand);

        generateSystemD();
        // status.sh is generated after the properties because getManagementEndpoint reads the
        // management host and port that setNevisIDMProperties may already have recorded.
        generateStatusCheckScript();

        generateInstanceMarkers();

        // The Kubernetes resource is added only when the inventory schema type is exactly
        // "KUBERNETES".
        if ("KUBERNETES".equals(Current.inventoryProvider().getSchemaType())) {
            generateK8s();
        }

    }

    private void generateSystemD() {
        final SystemDHelper helper = new SystemDHelper();
        final Version minVersion = getMinVersion();

        if (minVersion != null && (new Version("2.72.2.9")).compareTo(minVersion) <= 0) {
            // systemd integration can be enabled
            LOG.debug("using minimal systemd integration for instance '{}'", instanceName);
            helper.enableService(COMPONENT_NAME, instanceName);
        } else {
            LOG.warn("using legacy systemd integration for instance '{}'", instanceName);
            final InputStream is = NevisIDMGenerator.class.getResourceAsStream("nevisidm@.service");
            helper.createTemplateUnit(COMPONENT_NAME, instanceName, is);
        }
    }

    /**
     * Only ownership, permissions and the restart trigger of env.conf are declared here; no
     * content is written.
     */
    private void generateEnvironmentConfigurationFile(final CommandInstruction restartInstruction) {
        LOG.trace("generating env.conf for nevisidm");
        confDirectory.artifact("env.conf")
                .owner(DEFAULT_USER)
                .group(DEFAULT_GROUP)
                .permissions(PRIVATE_FILE_PERMISSIONS)
                .onFileChange(restartInstruction);
    }

    /**
     * The bundled status.sh template is copied through an ExpressionFilter that replaces the three
     * named expressions with the service URL, the instance name and the management health URL. The
     * script belongs to the CONFIGURE phase, and any IOException becomes an IllegalStateException.
     */
    private void generateStatusCheckScript() {
        LOG.trace("generating status check script for nevisIDM");
        final String nevisIDMServiceUrl = getNevisIDMServiceUrl();
        final ExpressionFilter configFilter = new ExpressionFilter();
        final String managementEndpoint = getManagementEndpoint();

        configFilter.put("nevisIDMServiceUrl", nevisIDMServiceUrl);
        configFilter.put("instanceName", instanceName);
        configFilter.put("managementEndpoint", managementEndpoint);

        try {
            final OutputStream os = instanceDirectory.artifact(STATUS_COMMAND_FILE_NAME)
                     .phase(Phase.CONFIGURE)
                     .owner(DEFAULT_USER)
                     .group(DEFAULT_GROUP)
                     .permissions(WRITE_RESTRICTED_DIR_OR_SCRIPT_PERMISSIONS)
                     .getOutputStream();
            configFilter.translate(NevisIDMGenerator.class.getResourceAsStream(STATUS_COMMAND_FILE_NAME), os);
        } catch (IOException e) {
            throw new IllegalStateException("unable to generate status.sh", e);
        }
    }

    private String getManagementEndpoint() {
        final Optional<String> managementHostOptional = stringValue(at(NEVISIDM_PROD_PROPERTIES_SIG, NevisIDMConfigParameterNames.MANAGEMENT_SERVER_HOST));
        final Optional<String> managementPortOptional = stringValue(at(NEVISIDM_PROD_PROPERTIES_SIG, NevisIDMConfigParameterNames.MANAGEMENT_SERVER_PORT));

        final String managementHost = managementHostOptional.orElse("localhost");
        final String managementPort = managementPortOptional.orElse("8998");

        return String.format("http://%s:%s/health", managementHost, managementPort);
    }

    /**
     * Records all property requirements first, then lets PropertiesGenerator collect every
     * requirement under the signature into one Properties object that is stored into the artifact.
     * A write failure is registered as a generation issue against the master pattern instead of
     * being thrown, and the artifact is returned either way.
     */
    private Artifact generateNevisIDMProperties() {
        final Artifact artifact = confDirectory.artifact(NEVISIDM_PROD_PROPERTIES_FILE_NAME)
                .owner(DEFAULT_USER)
                .group(DEFAULT_GROUP);

        setNevisIDMProperties();

        final PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        final Properties nevisIDMProperties = propertiesGenerator.generate(at(NEVISIDM_PROD_PROPERTIES_SIG));

        try (final OutputStream out = artifact.getOutputStream()) {
            nevisIDMProperties.store(out, null);
        } catch (final IOException e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create " + NEVISIDM_PROD_PROPERTIES_FILE_NAME + " :" + e)
                    .build();
        }
        return artifact;
    }

    /**
     * Exposes one port named "soap"; both the liveness and readiness probes target that port, with
     * paths /liveness and /health.
     */
    private void generateK8s() {
        final Map<String, Integer> ports = new HashMap<>();
        ports.put("soap", getPort());
        NevisComponentBuilder.builder()
                .patternName(patternName)
                .type(KubernetesCustomResourceCommon.NevisComponent.NEVIS_IDM)
                .replicas(KubernetesUtil.getK8sReplicasValue())
                .databaseName(k8sDbName)
                .defaultRequiredDBVersion(k8sDbVersion)
                .ports(ports)
                .defaultVersion(getDefaultDockerImageVersion())
                .trustStoreNames(getTrustStoreNames())
                .keyStoreNames(getKeyStoreNames())
                .livenessPath("/liveness")
                .livenessPortName("soap")
                .readinessPath("/health")
                .readinessPortName("soap")
                .build()
                .build(Current.provisioningBuilder());
    }

    public String getDefaultDockerImageVersion() {
        return DEFAULT_VERSION;
    }

    /**
     * Most keys are only suggested, while the TLD list path is set with mustBe. The template
     * configuration files are referenced under /opt/nevisidm/template/conf.
     */
    private void setNevisIDMProperties() {
        setNevisIDMProperty(NevisIDMConfigParameterNames.MULTI_CLIENT_MODE)
                .suggest("true");

        final Path templateConfPath = Paths.get("/opt", "nevisidm", "template").resolve("conf");
        setNevisIDMProperty(NevisIDMConfigParameterNames.AUTHORIZATION_CONFIG_LOCATION)
                .suggest(templateConfPath.resolve("authorizationConfig.properties"));
        setNevisIDMProperty(NevisIDMConfigParameterNames.ROLE_MAPPING_CONFIG_LOCATION)
                .suggest(templateConfPath.resolve("rolesMapping.properties"));
        setNevisIDMProperty(NevisIDMConfigParameterNames.ROLE_ASSIGNMENT_CONFIG_LOCATION)
                .suggest(templateConfPath.resolve("rolesAssignment.properties"));
        setNevisIDMProperty(NevisIDMConfigParameterNames.ATTRIBUTE_ACCESS_CONFIG_LOCATION)
                .suggest(templateConfPath.resolve("attrAccess.properties"));
        setNevisIDMProperty(NevisIDMConfigParameterNames.TLD_LIST_CONFIG_LOCATION)
                .mustBe(templateConfPath.resolve("tlds-alpha-by-domain.txt"));

        // Mail host and sender are skipped when null or empty; the port is skipped only when null.
        if (mailSMTPHost != null && !mailSMTPHost.isEmpty()) {
            setNevisIDMProperty(NevisIDMConfigParameterNames.MAIL_SMTP_HOST)
                    .suggest(mailSMTPHost);
        }

        if (mailSMTPPort != null) {
            setNevisIDMProperty(NevisIDMConfigParameterNames.MAIL_SMTP_PORT)
                    .suggest(mailSMTPPort);
        }

        if (mailSenderAddress != null && !mailSenderAddress.isEmpty()) {
            setNevisIDMProperty(NevisIDMConfigParameterNames.MAIL_SMTP_SENDER)
                    .suggest(mailSenderAddress);
        }

        // The cron job key is set only when the query service is enabled and the deployment has
        // several instances.
        if(queryServiceEnabled) {
            setNevisIDMProperty(NevisIDMConfigParameterNames.QUERY_SERVICE_ENABLED)
                    .suggest(true);
            if (multiInstanceDeployment){
                setNevisIDMProperty(NevisIDMConfigParameterNames.QUERY_SERVICE_CRON_JOB_ENABLED)
                        .suggest(true);
            }
        }

        setNevisIDMProperty(NevisIDMConfigParameterNames.PRINTING_TARGET_DIRECTORY)
                .suggest(getInstancePath().resolve("generated_PDFs"));

        configureAuditLogging();

        setNevisIDMProperty(NevisIDMConfigParameterNames.SERVER_NAME)
                .suggest(instanceName);
        setNevisIDMProperty(NevisIDMConfigParameterNames.SERVER_PORT)
                .suggest(getPort());
        setNevisIDMProperty(NevisIDMConfigParameterNames.SERVER_HOST)
                .suggest(getHost());
        setNevisIDMProperty(NevisIDMConfigParameterNames.SERVER_TLS).suggest(true);
        setNevisIDMProperty(NevisIDMConfigParameterNames.SERVER_TLS_KEYSTORE).suggest(frontendKeyStorePath);
        setNevisIDMProperty(NevisIDMConfigParameterNames.SERVER_TLS_KEYSTORE_PASSPHRASE).suggest(frontendKeyStorePass);
        setNevisIDMProperty(NevisIDMConfigParameterNames.SERVER_TLS_TRUSTSTORE).suggest(frontendTrustStorePath);
        setNevisIDMProperty(NevisIDMConfigParameterNames.SERVER_TLS_TRUSTSTORE_PASSPHRASE).suggest(frontendTrustStorePass);

        setNevisIDMProperty(NevisIDMConfigParameterNames.SERVER_AUTH_NINJA_TRUSTSTORE).suggest(authSignerTrustStorePath);
        // The health checks flag is recorded as the string "true" only for a Kubernetes
        // deployment.
        setNevisIDMProperty(NevisIDMConfigParameterNames.MANAGEMENT_HEALTHCHECKS_ENABLED).suggest(
                KubernetesDeploymentHandler.isKubernetesDeployment()
                        ? Boolean.TRUE.toString()
                        : Boolean.FALSE.toString()
        );
    }

    private void configureAuditLogging() {
        // The audit file path is suggested even when audit logging ends up disabled, e.g.
        // /var/opt/nevisidm/idm1/log/audit.log.
        setNevisIDMProperty(NevisIDMConfigParameterNames.AUDIT_FILE).suggest(getInstancePath().resolve("log").resolve("audit.log"));
        // Only JSON and PLAIN enable auditing; any other type, or null, takes the disabled branch.
        final boolean isAuditLoggingEnabled = (auditLogType == NevisIDMAuditLogType.JSON || auditLogType == NevisIDMAuditLogType.PLAIN);

        if (isAuditLoggingEnabled) {
            LOG.info("Audit logging is enabled with type: " + auditLogType);
            setNevisIDMProperty(NevisIDMConfigParameterNames.AUDIT_MODULE_ENABLED).suggest(true);
            if (auditLogType == NevisIDMAuditLogType.JSON) {
                configureJsonAuditLogging();
            } else if (auditLogType == NevisIDMAuditLogType.PLAIN) {
                configurePlainAuditLogging();
            }
            // Repeat count and auto-startup keys are set only while auditing is enabled.
            setupMultiInstanceConfigurationIfNeeded();
        } else {
            LOG.info("Audit logging is disabled.");
            setNevisIDMProperty(NevisIDMConfigParameterNames.AUDIT_MODULE_ENABLED).suggest(false);
        }
    }

    private void configureJsonAuditLogging() {
        LOG.info("Audit logging is configured with jsonAuditProvider");
        setNevisIDMProperty(NevisIDMConfigParameterNames.AUDIT_MODULE_PROVIDER).suggest("jsonAuditProvider");
    }

    private void configurePlainAuditLogging() {
        LOG.info("Audit logging is configured with jcanLogAuditProvider");
        setNevisIDMProperty(NevisIDMConfigParameterNames.AUDIT_MODULE_PROVIDER).suggest("jcanLogAuditProvider");
    }

    private void setupMultiInstanceConfigurationIfNeeded() {
        // A single-instance deployment, or the first instance of a cluster, takes the first
        // branch; multiInstance true with firstInstance false takes the second.
        if (!multiInstanceDeployment || firstInstance) {
             setFirstHostConfiguration();
        } else {
            setRemainingHostConfiguration();
        }
    }

    private void setFirstHostConfiguration() {
        LOG.info("generating configuration for single instance (or first of multi-instance) deployment.");
        // The first host gets repeat count -1 with audit and event auto-startup on; the other
        // hosts get 0 with both off.
        setNevisIDMProperty(NevisIDMConfigParameterNames.AUDIT_MODULE_REPEAT_COUNT).suggest(-1);
        setNevisIDMProperty(NevisIDMConfigParameterNames.AUDIT_MODULE_AUTO_STARTUP_ENABLED).suggest(true);
        setNevisIDMProperty(NevisIDMConfigParameterNames.EVENT_MODULE_AUTO_STARTUP_ENABLED).suggest(true);
    }

    private void setRemainingHostConfiguration() {
        LOG.info("generating configuration for one of the remaining instances of multi-instance (cluster) deployment.");
        setNevisIDMProperty(NevisIDMConfigParameterNames.AUDIT_MODULE_REPEAT_COUNT).suggest(0);
        setNevisIDMProperty(NevisIDMConfigParameterNames.AUDIT_MODULE_AUTO_STARTUP_ENABLED).suggest(false);
        setNevisIDMProperty(NevisIDMConfigParameterNames.EVENT_MODULE_AUTO_STARTUP_ENABLED).suggest(false);
    }

    /**
     * Public, so callers outside this class can add requirements to the same properties file under
     * the same signature.
     */
    public RequirementBuilder setNevisIDMProperty(final String key) {
        return newRequirementBuilder(at(NEVISIDM_PROD_PROPERTIES_SIG, key));
    }

    private String getNevisIDMServiceUrl() {
        final Host targetHost = Current.generationContext().getTargetHost();
        final String hostName = targetHost.getPrimaryName();
        return String.format("https://%s:%s/nevisidm/admin/", hostName, getPort());
    }

    /**
     * completeGeneration calls this with no instructions, so the varargs array is empty.
     */
    private void generateInstanceMarkers(final CommandInstruction... onChangeInstructions) {
        final InstanceMarkerGenerator generator = new InstanceMarkerGenerator(instanceName, COMPONENT_NAME);
        generator.instanceDir(getInstancePath());
        // The PID comes from systemctl's MainPID property, and cut keeps the value after the '='.
        generator.pidSource("systemctl show nevisidm@" + instanceName + " -p MainPID | cut -d '=' -f2");
        generator.startCommand("systemctl restart nevisidm@" + instanceName);
        generator.stopCommand("systemctl stop nevisidm@" + instanceName);
        generator.statusCommand("systemctl status nevisidm@" + instanceName);
        generator.portResource(getHost() + ":" + getPort());
        generator.generate(Current.provisioningBuilder(), onChangeInstructions);
    }

    private static String getHost() {
        return KubernetesDeploymentHandler.getHost();
    }

    private Integer getPort() {
        // The configured port, which may be null, is passed with IDM_DEFAULT_PORT to resolvePort,
        // which picks the effective port.
        return KubernetesDeploymentHandler.resolvePort(
                port,
                KubernetesDeploymentHandler.IDM_DEFAULT_PORT
        );
    }

    /**
     * Returns null before init has been called.
     */
    public CommandInstruction getRestartCommand() {
        return restartInstanceCommand;
    }

    public void setAuditLogType(final NevisIDMAuditLogType auditLogType) {
        this.auditLogType = auditLogType;
    }

    public void setGenerateLog4JFile(boolean generateLog4JFile) {
        // Both log4j setters only forward to the helper that generates the log4j file.
        log4JFileGenerator.setGenerateLog4JFile(generateLog4JFile);
    }

    public void setLog4JConfiguration(final Log4JConfiguration log4JConfiguration) {
        log4JFileGenerator.setLog4JConfiguration(log4JConfiguration);
    }

    public void setFrontendKeyStore(final String keyStorePath, final String passPhrase) {
        this.frontendKeyStorePath = keyStorePath;
        this.frontendKeyStorePass = passPhrase;
    }

    public void setFrontendTrustStore(final String keyStorePath, final String passPhrase) {
        this.frontendTrustStorePath = keyStorePath;
        this.frontendTrustStorePass = passPhrase;
    }

    public void setAuthSignerTrustStorePath(final String authSignerTrustStorePath) {
        this.authSignerTrustStorePath = authSignerTrustStorePath;
    }

    public Directory getConfDirectory() {
        return confDirectory;
    }

    public void setQueryServiceEnabled(boolean queryServiceEnabled) {
        this.queryServiceEnabled = queryServiceEnabled;
    }

    /**
     * Applies the maximum installed-version rule to the nevisidm component; the method below does
     * the same for the minimum.
     */
    protected void enforceMaxVersion(final String version) {
        InstanceUtil.ensureMaximalInstalledVersion(COMPONENT_NAME, version);
    }

    protected void enforceMinVersion(final String version) {
        InstanceUtil.ensureMinimalInstalledVersion(COMPONENT_NAME, version);
    }

    /**
     * Returns this, so the two Kubernetes database setters can be chained.
     */
    public NevisIDMGenerator setK8sDbVersion(String k8sDbVersion) {
        this.k8sDbVersion = k8sDbVersion;
        return this;
    }

    public NevisIDMGenerator setK8sDbName(String k8sDbName) {
        this.k8sDbName = k8sDbName;
        return this;
    }

}
