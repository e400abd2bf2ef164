/*
 * Builds the runtime configuration of one IDM instance: directory tree, property files, logging,
 * batch jobs, status script, systemd and instance markers, plus Kubernetes resources when that
 * mode is on. init must run first, because it creates the directories and the restart command that
 * later calls use. The public setters and add methods then store settings in fields, and
 * completeGeneration turns them into files. Most settings become property requirements recorded
 * through setProdProperty with suggest or mustBe. generateNevisIDMProperties later reads them back
 * from the aggregator and writes nevisidm-prod.properties, so any requirement has to be recorded
 * before that write.
 */
package ch.nevis.admin.v4.plugin.nevisidm.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.project.PatternHolder;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.rendering.RenderingProvider;
import ch.nevis.admin.v4.core.api.rendering.RenderingService;
import ch.nevis.admin.v4.core.api.rendering.RenderingType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.jaxb.batch.Bean;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.PropertiesGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Configuration;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisDatabaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.pki.kubernetes.KubernetesStoreGenerator;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import ch.nevis.admin.v4.plugin.base.generation.util.DeploymentHosts;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;
import ch.nevis.admin.v4.plugin.nevisidm.generator.beans.BeansGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Properties;

/**
 * Generates configuration for nevisIDM runtime component.
 * <p>
 * Provides access to the following directories:
 * <ul>
 *   <li><code>{@link #instanceDir}</code>: Top-level directory of the nevisIDM instance.</li>
 *   <li><code>{@link #confDirectory}/conf</code>: conf of the nevisIDM instance.</li>
 *   <li><code>{@link #libDirectory}/lib</code>: lib of the nevisIDM instance.</li>
 *   <li><code>{@link #runtimeConfigurationDirectory}/import</code>: runtime configuration of the nevisIDM instance.</li>
 * </ul>
 */
public final class NevisIDMGenerator extends NevisGeneratorBase {

    /**
     * Shared logger for all instances; the messages it writes at info level record which audit and
     * cluster branch was chosen.
     */
    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(NevisIDMGenerator.class);

    /**
     * Default version of the Nevis IDM component.
     */
    public static final String DEFAULT_VERSION = "8.2411.0";


    /**
     * Default version of the Nevis IDM DB schema image.
     */
    public static final String DEFAULT_DB_SCHEMA_VERSION = DEFAULT_VERSION;


    /**
     * The audit log file name, hard-coded for time being.
     */
    public static final String AUDIT_LOG_FILE_NAME = "audit.log";

    /**
     * Used for the systemd unit name, the restart command, the instance markers and
     * getComponentName, so these all agree on one service name.
     */
    private static final String COMPONENT_NAME = "nevisidm";
    private static final String NEVISIDM_LOG_CONFIG_FILE_NAME = "logging.yml";
    private static final String NEVISIDM_BATCH_CONFIG_FILE_NAME = "batch.xml";
    private static final String NEVISIDM_PROD_PROPERTIES_FILE_NAME = "nevisidm-prod.properties";
    private static final String ROLES_MAPPING_PROPERTIES_FILE_NAME = "rolesMapping.properties";
    private static final String ROLES_ASSIGNMENT_PROPERTIES_FILE_NAME = "rolesAssignment.properties";
    private static final String AUTHORIZATION_CONFIG_PROPERTIES_FILE_NAME = "authorizationConfig.properties";

    /**
     * Each of these four signatures names a separate property set. A setXxx method records
     * requirements into one set, and the matching generateXxx method reads that set back and
     * writes one properties file from it.
     */
    private static final String NEVISIDM_PROD_PROPERTIES_SIG = "NevisIDMProperty";
    private static final String NEVISIDM_ROLES_MAPPING_PROPERTIES_SIG = "NevisIDMRoleMappingProperty";
    private static final String NEVISIDM_AUTHORIZATION_CONFIG_PROPERTIES_SIG = "NevisIDMAuthorizationConfigProperty";
    private static final String NEVISIDM_ROLES_ASSIGNMENT_PROPERTIES_SIG = "NevisIDMRoleAssignmentProperty";
    /**
     * Placeholder held by the TLS store fields until a setter replaces it; setServerProperties
     * writes whatever these fields hold.
     */
    private static final String UNDEFINED = "undefined";



    /**
     * Passed unchanged as the suggested server.tls.client-auth value; it stays "requested" unless
     * setClientAuth is called.
     */
    private String clientAuth = "requested";

    private Directory confDirectory;

    private Directory dbLibDirectory;

    private Directory libDirectory;

    private Directory runtimeConfigurationDirectory;

    private String host;

    /**
     * Stays null unless setMessagingPort is called; when null, no messaging.server.port
     * requirement is recorded.
     */
    private Integer messagingPort;

    private boolean queryServiceEnabled;

    private String frontendKeyStorePath = UNDEFINED;

    private String frontendKeyStorePass = UNDEFINED;

    /**
     * Only read in generateK8s, where a non-null name is looked up in the Kubernetes store
     * generator to add a trust import to the database builder.
     */
    private String automaticFrontendTrustStoreName;

    private String frontendTrustStorePath = UNDEFINED;

    private String frontendTrustStorePass = UNDEFINED;

    private String authSignerTrustStorePath = UNDEFINED;

    /**
     * JSON or PLAIN turns auditing on, and any other value, null included, turns it off (see
     * configureAuditLogging).
     */
    private NevisIDMAuditLogType auditLogType = NevisIDMAuditLogType.JSON;

    /**
     * Database setup attachment.
     */
    private Attachment jdbcDriver;

    /**
     * Counts only when the project also holds a pattern whose class name contains
     * NevisIDMAuthorizationsAddon (see isUsedAuthorizationsAddon).
     */
    private boolean authorizationsUsed;

    /**
     * Together with firstInstance, this picks between the first-host and remaining-host audit
     * settings; when it is false, firstInstance is not read.
     */
    private boolean multiInstanceDeployment;

    private boolean firstInstance;

    /**
     * Built once in the constructor. Callers change its configuration through getLogConfiguration
     * or getLogConfigurationGenerator, and completeGeneration stores it to logging.yml.
     */
    private final NevisIDMLog4J2Generator logging;

    /**
     * Jobs and triggers collect across addJob and addTrigger calls. batch.xml is written only when
     * jobs is non-empty, so triggers added without any job produce no file.
     */
    private List<Bean> jobs = new ArrayList<>();

    private List<Bean> triggers = new ArrayList<>();

    /**
     * Passed to BeansGenerator to pick a database job store instead of an in-memory one.
     */
    private boolean databaseJobStore;

    /**
     * These four encryption fields stay null unless set; setEncryptionProperties records a
     * requirement only for the ones that are non-null.
     */
    private String encryptionKey;

    private Boolean encryptionFallback;

    private String encryptionAlgorithm;

    private String encryptionCipher;

    /**
     * Default TRUE; it is only suggested, so other configuration can override it.
     */
    private Boolean multiClientMode = Boolean.TRUE;

    /**
     * Optional. When present, generateK8s may add a trust import to it and then calls done() on
     * it.
     */
    private NevisDatabaseBuilder databaseBuilder;


    /**
     * Creates a new NevisIDMGenerator.
     */
    public NevisIDMGenerator() {
        // The log configuration generator exists before init, so callers can adjust logging at any
        // point before completeGeneration stores it.
        logging = new NevisIDMLog4J2Generator();
    }

    /**
     * Inits this generator. This method creates the necessary assets for generating nevisIDM's runtime configuration.
     * <p>
     * This method is guaranteed to be called only once for every instance of this generator.
     *
     * @param name Name of the nevisIDM instance being generated.
     * @param host The primary hostname to be used.
     */

    public void init(String name, String host, Integer port) {

        // Sets up instanceDir, which every directory below is created under. The error text in
        // getAuthSignerTrustStoreName suggests this is also where instanceName becomes available.
        this.createInstanceDir(name);
        this.instanceDir.owner("nvauser").group("nvbgroup");

        confDirectory = instanceDir.directory("conf");
        libDirectory = instanceDir.directory("lib");
        if (!kubernetes) {
            // The second copy of the JDBC driver goes to this fixed path outside the instance
            // tree. It stays null in Kubernetes mode, which is why generateLibraries skips it
            // there.
            dbLibDirectory = Current.provisioningBuilder().directory(Paths.get("/var","opt", "nevisidmdb", "lib"));
        }
        // Runtime import tree; addCustomProperty and addClient write JSON files into its property
        // and client subdirectories.
        runtimeConfigurationDirectory = confDirectory.directory("import");

        this.port = port;
        this.host = host;

        // Built last, because it needs instanceName and the instance path set above.
        // addCustomProperty and addClient require it to be non-null.
        initRestartCommand();
    }

    @Override
    protected void initRestartCommand() {

        // First command restarts the templated systemd unit for this instance; the second runs the
        // status.sh script that generateStatusCheckScript places in the instance directory.
        var c1 = "sudo systemctl restart nevisidm@" + instanceName;
        var c2 = "sudo " + getInstancePath().resolve("status.sh");

        restartCommand = InstanceUtil.createInstanceRestartCommand(COMPONENT_NAME, instanceName, new String[] {c1,c2});
    }

    /**
     * Sets the client authentication mode of the TLS endpoints.
     *
     * @param clientAuthMode Client authentication mode.
     */
    public void setClientAuth(String clientAuthMode) {
        clientAuth = clientAuthMode;
    }

    /**
     * Sets the messaging port of the nevisIDM to given value.
     *
     * @param port port number of the messaging port.
     */
    public void setMessagingPort(Integer port) {
        this.messagingPort = port;
    }

    /**
     * Sets an indication flag to indicate whether the nevisidm instance is part of a multi-instance deployment.
     *
     * @param isMultiInstance indication flag for multi-instance deployment.
     */
    public void setMultiInstanceDeployment(boolean isMultiInstance) {
        this.multiInstanceDeployment = isMultiInstance;
    }

    /**
     * Sets an indication flag to indicate that nevisidm instance is a first host of multi-instance deployment.
     * This option should be set explicitly (switch from the nevisidm pattern) in case of the multi-instance deployment,
     * and ignored otherwise.
     *
     * @param isFirstInstance indication flag for multi-instance deployment.
     */
    public void setFirstInstance(boolean isFirstInstance) {
        this.firstInstance = isFirstInstance;
    }

    /**
     * Provides the name of the auth signer trustStore to the nevisIDM generator.
     *
     * @return the name of the auth signer trust-store.
     */
    public String getAuthSignerTrustStoreName() {
        // Guards against use before init, when no instance name exists yet to build the store name
        // from.
        if (instanceName == null) {
            throw new IllegalStateException("getAuthSignerTrustStoreName() should be " +
                    "invoked after init() and not null patternName should be provided.");
        }
        // For an instance named "idm" this returns "idm-signer-trust".
        return instanceName + "-signer-trust";
    }

    /**
     * Performs generation of the remaining assets after the nevisIDM generator has been provided with
     * the corresponding configuration directives.
     */
    @Override
    public void completeGeneration() {

        // The base class runs its part first; everything below relies on the directories and
        // restart command that init prepared.
        super.completeGeneration();

        // Uses the resolved port, so the port opened here matches server.port and the status URL,
        // e.g. host "h1" and port 8443 give "h1:8443".
        String address = host + ":" + getPort();

        instanceUtil.ensurePortsOpen(patternId, address);

        // Existing files in data are kept between runs because unknown files are not deleted; log
        // and tmp below follow the same rule.
        Current.provisioningBuilder().directory(getInstancePath().resolve("data")).deleteUnknownFiles(false);

        instanceDir.artifact(".standalone")
                .owner("nvauser")
                .group("nvbgroup")
                .permissions("rw-r-----");

        instanceDir.directory("log")
                .owner("nvauser")
                .group("nvbgroup")
                .deleteUnknownFiles(false);

        instanceDir.directory("tmp")
                .owner("nvauser")
                .group("nvbgroup")
                .deleteUnknownFiles(false);

        runtimeConfigurationDirectory
                .owner("nvauser")
                .group("nvbgroup");

        generateEnvConf();

        // The logging file is written without a restart hook, since false is passed to
        // getLoggingOutputStream.
        var bean = logging.getConfiguration();
        OutputStream os = getLoggingOutputStream(false);
        bean.store(os);

        generateStatusCheckScript();

        // Must run before generateNevisIDMProperties, because generating batch.xml records the
        // batch context path as a prod property that the properties file then picks up.
        if (jobs.isEmpty()) {
            LOG.debug("skipped generation of batch job configuration as no jobs have been provided");
        } else {
            generateNevisIDMBatchConfig().onFileChange(restartCommand);
        }

        // Each generated file is tied to the restart command, so a change in its content restarts
        // the instance; the status script and marker files are not tied to it.
        generateNevisIDMProperties().onFileChange(restartCommand);

        generateNevisIDMRolesMappingProperties().onFileChange(restartCommand);

        generateNevisIDMRolesAssignmentProperties().onFileChange(restartCommand);

        generateNevisIDMAuthorizationConfigProperties().onFileChange(restartCommand);

        // Libraries are copied only when a driver attachment was given through setJdbcDriver.
        if(jdbcDriver != null){
            generateLibraries().onFileChange(restartCommand);
        }

        generateSystemD();
        // Called with no on-change instructions, so marker changes trigger nothing.
        generateInstanceMarkers();

        if (kubernetes) {
            generateK8s();
        }

    }

    private void generateSystemD() {

        SystemDHelper helper = new SystemDHelper();

        LOG.debug("using minimal systemd integration for nevisIDM instance '{}'.", instanceName);
        // Only enables the templated unit for this instance name; no unit file is generated here.
        helper.enableService(COMPONENT_NAME, instanceName);
    }

    private void generateStatusCheckScript() {
        LOG.trace("generating status check script for nevisIDM");

        // The three keys are the placeholders filled into the bundled status.sh template.
        ExpressionFilter filter = new ExpressionFilter();
        filter.put("nevisIDMServiceUrl", getNevisIDMServiceUrl());
        filter.put("instanceName", instanceName);
        filter.put("managementEndpoint", getManagementEndpoint());

        // Template is loaded from the classpath next to this class.
        InputStream is = NevisIDMGenerator.class.getResourceAsStream("status.sh");

        // Written in the CONFIGURE phase with execute permission, because the restart command runs
        // it directly.
        OutputStream os = instanceDir.artifact("status.sh")
                .phase(Phase.CONFIGURE)
                .owner("nvauser")
                .group("nvbgroup")
                .permissions("rwxr-xr-x")
                .getOutputStream();

        try {
            filter.translate(is, os);
        } catch (IOException e) {
            LOG.error("unable to generate status.sh", e);
        }
    }

    private String getManagementEndpoint() {
        final String serverHost;
        final String serverPort;
        if (kubernetes) {
            serverHost = "0.0.0.0";
            serverPort = "8998";
            setProdProperty("management.server.host").mustBe(serverHost);
            setProdProperty("management.server.port").mustBe(serverPort);
        } else {
            Optional<String> managementHostOptional = stringValue(at(NEVISIDM_PROD_PROPERTIES_SIG, "management.server.host"));
            Optional<String> managementPortOptional = stringValue(at(NEVISIDM_PROD_PROPERTIES_SIG, "management.server.port"));
            serverHost = managementHostOptional.orElse("localhost");
            serverPort = managementPortOptional.orElse(String.valueOf(managementPort));
        }
        return String.format("http://%s:%s/health", serverHost, serverPort);
    }

    private boolean useInstancePropertiesFiles() {

        // True only when some pattern holder is an authorizations addon and
        // setAuthorizationsUsed(true) was called; an empty project yields false.
        return Current.configurationProject().getPatternHolders().stream()
                .anyMatch(this::isUsedAuthorizationsAddon);
    }

    private boolean isUsedAuthorizationsAddon(PatternHolder patternHolder) {

        // Matching is done on a substring of the pattern class name, not on the type itself.
        if (patternHolder.getPatternClass().toString().contains("NevisIDMAuthorizationsAddon")) {
            return authorizationsUsed;
        }
        return false;
    }

    private Artifact generateNevisIDMBatchConfig() {

        var artifact = confDirectory.artifact(NEVISIDM_BATCH_CONFIG_FILE_NAME)
                .owner("nvauser")
                .group("nvbgroup");

        var generator = new BeansGenerator();
        // BeansGenerator writes batch.xml from the collected jobs and triggers and the job-store
        // choice.
        generator.generate(artifact, jobs, triggers, databaseJobStore);

        // The absolute path of batch.xml becomes a fixed prod property, so the runtime loads
        // exactly this file.
        setProdProperty("application.modules.batch.context").mustBe(artifact.getPath().toString());

        return artifact;
    }

    private Artifact generateNevisIDMProperties() {
        Artifact artifact = confDirectory.artifact(NEVISIDM_PROD_PROPERTIES_FILE_NAME)
                .owner("nvauser")
                .group("nvbgroup");

        // Records all prod requirements first; the generator on the next line reads the full set
        // back from the aggregator.
        setNevisIDMProperties();

        PropertiesGenerator generator = new PropertiesGenerator(aggregator);
        Properties properties = generator.generate(at(NEVISIDM_PROD_PROPERTIES_SIG));
        try (OutputStream out = artifact.getOutputStream()) {
            // Passing a null comment to Properties.store writes only its timestamp header. Java's
            // properties format escapes special characters in keys and values.
            properties.store(out, null);
        } catch (IOException e) {
            // A write failure becomes a GENERATION_UNEXPECTED_ERROR issue on the master pattern
            // instead of an exception. The artifact is still returned, so the caller attaches its
            // restart hook either way.
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create nevisidm-prod.properties: {}", e)
                    .build();
        }
        return artifact;
    }

    private Artifact generateNevisIDMRolesMappingProperties() {
        Artifact artifact = confDirectory.artifact(ROLES_MAPPING_PROPERTIES_FILE_NAME)
                .owner("nvauser")
                .group("nvbgroup");

        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        // Only requirements recorded through setNevisIDMRoleMappingProperty end up in this file.
        // With none recorded, an empty properties file is still written.
        final Properties properties = propertiesGenerator.generate(at(NEVISIDM_ROLES_MAPPING_PROPERTIES_SIG));
        try (OutputStream out = artifact.getOutputStream()) {
            properties.store(out, null);
        }
        catch (IOException e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create " +  ROLES_MAPPING_PROPERTIES_FILE_NAME + " to " + properties + " :" + e)
                    .build();
        }
        return artifact;
    }

    private Artifact generateNevisIDMRolesAssignmentProperties() {
        Artifact artifact = confDirectory.artifact(ROLES_ASSIGNMENT_PROPERTIES_FILE_NAME)
                .owner("nvauser")
                .group("nvbgroup");

        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        // Filled by setNevisIDMRolesAssignmentProperty. Failures are handled the same way as for
        // the role mapping file.
        final Properties properties = propertiesGenerator.generate(at(NEVISIDM_ROLES_ASSIGNMENT_PROPERTIES_SIG));
        try (OutputStream out = artifact.getOutputStream()) {
            properties.store(out, null);
        }
        catch (IOException e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create " +  ROLES_ASSIGNMENT_PROPERTIES_FILE_NAME + " to " + properties + " :" + e)
                    .build();
        }
        return artifact;
    }

    private Artifact generateLibraries(){
        // Only the copy in the instance lib directory is returned, so only it gets the restart
        // hook; the database lib copy is not tied to a restart.
        Artifact result =  generateLibraries(libDirectory, false);

        if(!kubernetes){
            // Reads the same attachment content a second time, after the instance copy has
            // consumed it.
            generateLibraries(dbLibDirectory, true);
        }

        return result;
    }

    private Artifact generateLibraries(Directory libDirectory, boolean reReadingImportedLibrary){
        // The file keeps the attachment's own file name in both target directories.
        var artifact = libDirectory
                .artifact(jdbcDriver.getFileName())
                .owner("nvauser")
                .group("nvbgroup");

        try {
            //avoid re-read of previously imported jdbcDriver.
            if(reReadingImportedLibrary && jdbcDriver.getContent().available() == 0) {
                jdbcDriver.getContent().reset();
            }

            artifact.readFrom(jdbcDriver.getContent());
        } catch (RuntimeException | IOException e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create Oracle JDBC driver libraries from " + jdbcDriver.getFileName() + " :" + e)
                    .build();
        }

        return artifact;
    }

    private Artifact generateNevisIDMAuthorizationConfigProperties() {
        Artifact artifact = confDirectory.artifact(AUTHORIZATION_CONFIG_PROPERTIES_FILE_NAME)
                .owner("nvauser")
                .group("nvbgroup");

        PropertiesGenerator propertiesGenerator = new PropertiesGenerator(aggregator);
        // Filled by setNevisIDMAuthorizationConfigProperty. Failures are reported in the same way
        // as the other property files.
        final Properties properties = propertiesGenerator.generate(at(NEVISIDM_AUTHORIZATION_CONFIG_PROPERTIES_SIG));
        try (OutputStream out = artifact.getOutputStream()) {
            properties.store(out, null);
        }
        catch (IOException e) {
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .source(SourceType.PATTERN, getMasterPattern().getId())
                    .detail("Failed to create " +  AUTHORIZATION_CONFIG_PROPERTIES_FILE_NAME + " to " + properties + " :" + e)
                    .build();
        }
        return artifact;
    }

    @Override
    public NevisComponent getNevisComponent() {
        return NevisComponent.NEVIS_IDM;
    }

    private void generateK8s() {
        // The port names matter: the liveness and readiness settings below refer to "management"
        // by name, and 8998 matches the host and port fixed in getManagementEndpoint.
        Map<String, Integer> ports = new HashMap<>();
        ports.put("soap", getPort());
        ports.put("management", 8998);
        NevisComponentBuilder builder = new NevisComponentBuilder(patternName).type(NevisComponent.NEVIS_IDM)
                .defaultVersion(DEFAULT_VERSION)
                .ports(ports)
                .livenessPath("/liveness").livenessPortName("management")
                .readinessPath("/health").readinessPortName("management");

        // The database name and required schema version are set only when a database name is
        // known.
        if(databaseName != null) {
            builder.databaseName(databaseName).defaultRequiredDBVersion(getDefaultDBSchemaImageVersion());
        }

        // These defaults apply unless the deployment overrides them. build writes the component
        // resources into the provisioning builder.
        builder.trustStoreNames(getTrustStoreNames())
                .keyStoreNames(getKeyStoreNames())
                .defaultCPULimit("1000m")
                .defaultMemoryLimit("2200Mi")
                .defaultCPURequest("10m")
                .defaultMemoryRequest("500Mi")
                .periodSeconds(30L)
                .startupFailureThreshold(10L)
                .build(Current.provisioningBuilder());

        if(databaseBuilder != null) {
            // The trust import name is the store name plus "-" plus the content hash, e.g.
            // "idm-trust" with hash 123 gives "idm-trust-123". A hash of 0 adds no import.
            if (automaticFrontendTrustStoreName != null) {
                KubernetesStoreGenerator storeGenerator = Current.generationContext().requireGenerator(KubernetesStoreGenerator.class);
                var hashCode = storeGenerator.getContentHashCode(automaticFrontendTrustStoreName);
                if(hashCode != 0) {
                    databaseBuilder.trustImport(automaticFrontendTrustStoreName + "-" + hashCode);
                }
            }
            // done() is called whenever a database builder was added, whether or not a trust
            // import was added.
            databaseBuilder.done();
        }
    }

    private void setNevisIDMProperties() {
        // suggest gives a value that other configuration may replace, while mustBe fixes it; this
        // method mixes both kinds on purpose for each key.
        setProdProperty("application.feature.multiclientmode.enabled").suggest(multiClientMode);

        final Path templatePath = Paths.get("/opt", "nevisidm", "template").resolve("conf");
        // With the authorizations addon in use, the role files point at this instance's own conf
        // directory, where this class writes them. Otherwise they point at the shared template
        // directory, e.g. /var/opt/nevisidm/idm/conf or /opt/nevisidm/template/conf.
        final Path confPath = useInstancePropertiesFiles() ? Paths.get("/var/opt/", "nevisidm", instanceName).resolve("conf") : templatePath;
        setProdProperty("application.config.file.idmrole.authorization").suggest(confPath.resolve(AUTHORIZATION_CONFIG_PROPERTIES_FILE_NAME));
        setProdProperty("application.config.file.idmrole.mapping").suggest(confPath.resolve(ROLES_MAPPING_PROPERTIES_FILE_NAME));
        setProdProperty("application.config.file.idmrole.assignment").suggest(confPath.resolve(ROLES_ASSIGNMENT_PROPERTIES_FILE_NAME));
        // Attribute access and the TLD list always come from the template directory; only the TLD
        // list is fixed with mustBe.
        setProdProperty("application.config.file.attributeaccess").suggest(templatePath.resolve("attrAccess.properties"));
        setProdProperty("application.config.file.tldlist").mustBe(templatePath.resolve("tlds-alpha-by-domain.txt"));
        // Management host and port are suggested only when set; in Kubernetes mode
        // getManagementEndpoint has already fixed them with mustBe.
        if(managementHost != null) {
            setProdProperty("management.server.host").suggest(managementHost);
        }
        if(managementPort != null) {
            setProdProperty("management.server.port").suggest(managementPort);
        }
        if(messagingPort != null) {
            setProdProperty("messaging.server.port").suggest(messagingPort);
        }
        // The query service cron job is suggested only when the query service is enabled and the
        // deployment is multi-instance.
        if(queryServiceEnabled){
            setProdProperty("application.queryservice.enabled").suggest(true);

            if(multiInstanceDeployment){
                setProdProperty("application.queryservice.cronjob.enabled").suggest(true);
            }
        }

        setProdProperty("application.modules.printing.dir.target").suggest(getInstancePath().resolve("generated_PDFs"));

        configureAuditLogging();
        setServerProperties();

        // Health checks are suggested on only in Kubernetes mode, where the probes call /health
        // and /liveness on the management port.
        setProdProperty("management.healthchecks.enabled").suggest(kubernetes ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        setEncryptionProperties();
    }

    private void setServerProperties() {

        setProdProperty("server.name").suggest(instanceName);
        setProdProperty("server.port").suggest(getPort());
        setProdProperty("server.host").suggest(host);
        // TLS is always required. The store paths and passphrases are fixed with mustBe, so until
        // their setters run they are the literal "undefined".
        setProdProperty("server.tls.enabled").mustBe(true);
        setProdProperty("server.tls.client-auth").suggest(clientAuth);
        setProdProperty("server.tls.keystore").mustBe(frontendKeyStorePath);
        setProdProperty("server.tls.keystore-passphrase").mustBe(frontendKeyStorePass);
        setProdProperty("server.tls.truststore").mustBe(frontendTrustStorePath);
        setProdProperty("server.tls.truststore-passphrase").mustBe(frontendTrustStorePass);
        // Only suggested, so it stays "undefined" unless setAuthSignerTrustStorePath is called or
        // other configuration replaces it.
        setProdProperty("server.auth.ninja.truststore").suggest(authSignerTrustStorePath);
    }

    private void setEncryptionProperties() {
        // Each null encryption field leaves its property unset; a non-null value is fixed with
        // mustBe.
        if(encryptionKey != null){
            setProdProperty("security.properties.key").mustBe(encryptionKey);
        }
        if(encryptionFallback != null){
            setProdProperty("security.properties.fallback.enabled").mustBe(encryptionFallback);
        }
        if(encryptionAlgorithm != null){
            setProdProperty("security.properties.algorithm").mustBe(encryptionAlgorithm);
        }
        if(encryptionCipher != null){
            setProdProperty("security.properties.cipher").mustBe(encryptionCipher);
        }
        // Padding length is always suggested as 10, even when no other encryption setting is
        // given.
        setProdProperty("security.properties.paddinglength").suggest(10);
    }

    private void configureAuditLogging() {
        // Any type other than JSON or PLAIN, including null, takes the else branch and turns
        // auditing off.
        if(auditLogType == NevisIDMAuditLogType.JSON || auditLogType == NevisIDMAuditLogType.PLAIN) {
            LOG.info("audit logging is enabled with type: " + auditLogType);
            setProdProperty("application.modules.auditing.enabled").mustBe(true);
            if(auditLogType == NevisIDMAuditLogType.JSON) {
                setProdProperty("application.modules.auditing.provider").mustBe("jsonAuditProvider");
                // For JSON, audit output goes to the console in Kubernetes and otherwise to
                // log/audit.log under the instance path.
                if (kubernetes) {
                    setProdProperty("application.modules.auditing.console").mustBe(true);
                } else {
                    setProdProperty("application.modules.auditing.file").mustBe(getInstancePath().resolve("log").resolve(AUDIT_LOG_FILE_NAME));
                }
            }
            else if(auditLogType == NevisIDMAuditLogType.PLAIN) {
                setProdProperty("application.modules.auditing.provider").mustBe("jcanLogAuditProvider");
            }

            // Cluster audit settings are applied only when auditing is on; a disabled audit leaves
            // the repeat and autostartup properties unset.
            setupMultiInstanceConfigurationIfNeeded();
        }
        else {
            LOG.info("audit logging is disabled.");
            setProdProperty("application.modules.auditing.enabled").mustBe(false);
        }
    }

    private void setupMultiInstanceConfigurationIfNeeded() {
        // Three cases: single instance, or multi-instance first host, get the first-host settings;
        // only a multi-instance non-first host gets the remaining-host settings.
        if(multiInstanceDeployment && !firstInstance){
            // action is/shall be taken on first host of multi-instance cluster only.
            setRemainingHostConfiguration();
        }
        else{
            // single instance deployment or first host of a multi-instance cluster.
            setFirstHostConfiguration();
        }
    }

    private void setFirstHostConfiguration() {
        LOG.info("generating configuration for single instance (or first of multi-instance) deployment.");
        //Manually enable auditing and event queueing, done only for first instance nodes.
        //To ensure that messages between cluster nodes are not lost and starting application later
        //will not cause queue overloading.
        setProdProperty("application.modules.auditing.repeat.count").suggest(-1);
        setProdProperty("application.modules.auditing.autostartup.enabled").suggest(true);
        setProdProperty("application.modules.event.autostartup.enabled").suggest(true);
    }

    private void setRemainingHostConfiguration() {
        LOG.info("generating configuration for one of the remaining instances of multi-instance (cluster) deployment.");
        //Manually disable auditing and event queueing, except for the first instance nodes.
        //To ensure that messages between cluster nodes are not lost.
        setProdProperty("application.modules.auditing.repeat.count").suggest(0);
        setProdProperty("application.modules.auditing.autostartup.enabled").suggest(false);
        setProdProperty("application.modules.event.autostartup.enabled").suggest(false);
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public void setEncryptionFallback(Boolean encryptionFallback) {
        this.encryptionFallback = encryptionFallback;
    }

    public void setEncryptionAlgorithm(String encryptionAlgorithm) {
        this.encryptionAlgorithm = encryptionAlgorithm;
    }

    public void setEncryptionCipher(String encryptionCipher) {
        this.encryptionCipher = encryptionCipher;
    }

    /**
     * Returns a builder bound to one key of the prod property set. The caller must finish it with
     * suggest or mustBe before generateNevisIDMProperties runs, or the value is not written.
     */
    public RequirementBuilder setProdProperty(String key) {
        return newRequirementBuilder(at(NEVISIDM_PROD_PROPERTIES_SIG, key));
    }

    /**
     * Same pattern for the role mapping, authorization config and role assignment sets, each read
     * back by its own generate method.
     */
    public RequirementBuilder setNevisIDMRoleMappingProperty(String key) {
        return newRequirementBuilder(at(NEVISIDM_ROLES_MAPPING_PROPERTIES_SIG, key));
    }

    public RequirementBuilder setNevisIDMAuthorizationConfigProperty(String key) {
        return newRequirementBuilder(at(NEVISIDM_AUTHORIZATION_CONFIG_PROPERTIES_SIG, key));
    }

    public RequirementBuilder setNevisIDMRolesAssignmentProperty(String key) {
        return newRequirementBuilder(at(NEVISIDM_ROLES_ASSIGNMENT_PROPERTIES_SIG, key));
    }

    private String getNevisIDMServiceUrl() {
        String hostName = DeploymentHosts.getCurrent().getPrimaryName();
        return String.format("https://%s:%s/nevisidm/admin/", hostName, getPort());
    }

    private void generateInstanceMarkers(CommandInstruction... onChangeInstructions) {
        InstanceMarkerGenerator generator = new InstanceMarkerGenerator(instanceName, COMPONENT_NAME);

        generator.instanceDir(getInstancePath());
        // The PID is read from systemd's MainPID field by cutting the text after "=".
        generator.pidSource(String.format("systemctl show nevisidm@%s -p MainPID | cut -d '=' -f2", instanceName));
        generator.startCommand(String.format("systemctl restart nevisidm@%s", instanceName));
        generator.stopCommand(String.format("systemctl stop nevisidm@%s", instanceName));
        generator.statusCommand(String.format("systemctl status nevisidm@%s", instanceName));
        // Uses the same host and resolved port as ensurePortsOpen in completeGeneration.
        generator.portResource(host + ":" + getPort());

        generator.generate(Current.provisioningBuilder(), onChangeInstructions);
    }

    private Integer getPort() {
        // Every port this class publishes goes through this resolution, so all of them agree.
        return KubernetesUtil.resolvePort(port, KubernetesUtil.IDM_DEFAULT_PORT);
    }

    /**
     * Selects the type of audit logging to be performed by nevisIDM.
     * <p>
     * Audit logging is enabled for <code>JSON</code> and <code>PLAIN</code>; any other type disables it.
     *
     * @param auditLogType the <code>NevisIDMAuditLogType</code>.
     */
    public void setAuditLogType(NevisIDMAuditLogType auditLogType) {
        this.auditLogType = auditLogType;
    }

    public Configuration getLogConfiguration() {
        // Returns the live configuration of the shared generator, so changes made through it show
        // up in the logging.yml that completeGeneration stores.
        return logging.getConfiguration();
    }

    public NevisIDMLog4J2Generator getLogConfigurationGenerator() {
        return logging;
    }

    public void setFrontendKeyStore(String keyStorePath, String passPhrase) {
        // Values are stored as given; setServerProperties later fixes them with mustBe.
        this.frontendKeyStorePath = keyStorePath;
        this.frontendKeyStorePass = passPhrase;
    }

    public void setFrontendTrustStore(String automaticTrustStoreName, String keyStorePath, String passPhrase) {
        // The automatic store name is used only for the Kubernetes database trust import; the path
        // and passphrase go into the server TLS properties.
        this.automaticFrontendTrustStoreName = automaticTrustStoreName;
        this.frontendTrustStorePath = keyStorePath;
        this.frontendTrustStorePass = passPhrase;
    }

    /**
     * Enables authorizations.
     */
    public void setAuthorizationsUsed(boolean authorizationsUsed) {
        // Takes effect only together with an authorizations addon pattern in the project (see
        // useInstancePropertiesFiles).
        this.authorizationsUsed = authorizationsUsed;
    }

    /**
     * Set auth signer trust store path.
     * @param authSignerTrustStorePath the path of trustStore.
     */
    public void setAuthSignerTrustStorePath(String authSignerTrustStorePath) {
        this.authSignerTrustStorePath = authSignerTrustStorePath;
    }

    /**
     * Returns the conf directory.
     * @return the conf directory.
     */
    public Directory getConfDirectory() {
        return confDirectory;
    }

    public void setQueryServiceEnabled(boolean queryServiceEnabled) {
        this.queryServiceEnabled = queryServiceEnabled;
    }

    public void setJdbcDriver(Attachment jdbcDriver) {
        this.jdbcDriver = jdbcDriver;
    }

    /**
     * Provides an output stream to the nevisIdm <code>logging.yml</code> configuration file.
     *
     * @param onChange when <code>true</code> set the restart command 'on change'.
     * @return the output stream; the file is created if it does not exist yet.
     */
    public OutputStream getLoggingOutputStream(boolean onChange) {
        // Needs confDirectory, so it must not be called before init.
        var artifact = getConfDirectory().artifact(NEVISIDM_LOG_CONFIG_FILE_NAME);
        if(onChange) {
            // With true, later content changes in logging.yml restart the instance;
            // completeGeneration itself passes false.
            artifact.onFileChange(restartCommand);
        }

        return artifact.getOutputStream();
    }


    /**
     * Provides a reasonable default for the memory limits for Kubernetes deployments.
     *
     * @return the default memory limits in MB
     */
    @Override
    public int getDefaultMemoryLimit() {
        return 2048;
    }

    /**
     * Enables a custom property.
     * <p>
     * <code>scope</code> is a mandatory field in the given map.
     * <code>encrypted</code> and <code>propagated</code> are optional; they default to <code>false</code>.
     *
     * @param name  Name of the custom property
     * @param map   a map containing properties for the custom property.
     */
    public void addCustomProperty(String name, Map<String, Object> map) {
        // A missing or null scope throws NullPointerException before anything is written.
        Objects.requireNonNull(map.get("scope"));
        // The defaults are put into the caller's map itself, so the caller sees the added keys
        // afterwards.
        if (!map.containsKey("encrypted")) {
            map.put("encrypted", false);
        }
        if (!map.containsKey("propagated")) {
            map.put("propagated", false);
        }
        final RenderingProvider provider = ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE);
        InputStream is = NevisIDMGenerator.class.getResourceAsStream("custom_property.mustache");
        // restartCommand exists only after init, so this rejects calls made before it.
        Objects.requireNonNull(restartCommand);
        // Sanitized then lowercased, so names that differ only in case map to the same file and
        // the later call overwrites the earlier one.
        String fileName = Utils.sanitize(name).toLowerCase() + ".json";
        OutputStream os = runtimeConfigurationDirectory
                .directory("property")
                .artifact(fileName)
                .onFileChange(restartCommand)
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup").getOutputStream();
        // Renders the bundled mustache template with the map as its model into import/property.
        provider.render(is, map, os);
    }

    public void addClient(String name, Map<String, Object> map) {
        // All three keys must be present and non-null before the file is created.
        Objects.requireNonNull(map.get("clientExtId"));
        Objects.requireNonNull(map.get("clientName"));
        Objects.requireNonNull(map.get("displayName"));

        final RenderingProvider provider = ServiceProvider.get(RenderingService.class).getProvider(RenderingType.MUSTACHE);
        InputStream is = NevisIDMGenerator.class.getResourceAsStream("client.mustache");
        Objects.requireNonNull(restartCommand);
        var artifact = runtimeConfigurationDirectory
                .directory("client")
                .artifact(Utils.sanitize(name) + ".json")
                .onFileChange(restartCommand)
                .permissions("rw-r-----")
                .owner("nvauser")
                .group("nvbgroup");


        OutputStream os = artifact.getOutputStream();
        // Renders the client template into import/client; the restart hook was attached when the
        // artifact was created above.
        provider.render(is, map, os);
    }

    /**
     * Adds a generated Job Bean to the runtimeConfig
     * @param job Bean describing the job
     */
    public void addJob(Bean job) {
        // Jobs are only collected here; batch.xml is written in completeGeneration, so jobs added
        // after it has run are not included.
        this.jobs.add(job);
    }

    /**
     * Adds a generated trigger Bean to the runtimeConfig
     * @param trigger bean describing the trigger
     */
    public void addTrigger(Bean trigger) {
        this.triggers.add(trigger);
    }

    /**
     * Use database job store instead of ram job store
     */
    public void useDatabaseJobStore(boolean databaseJobStore) {
        this.databaseJobStore = databaseJobStore;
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

    /**
     * Enables/disables the multiclient mode in nevisIDM global configuration file, default value is enabled.
     * @param enabled boolean flag to set.
     */
    public void setMultiClientMode(boolean enabled) {
        this.multiClientMode = enabled;
    }

    public void addDatabaseBuilder(NevisDatabaseBuilder databaseBuilder) {
        // Replaces any earlier builder; only the last one added gets the trust import and the
        // done() call in generateK8s.
        this.databaseBuilder = databaseBuilder;

    }
}
