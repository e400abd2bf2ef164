/*
 * Builds the provisioning output for one data porter instance. init lays out the conf, lib and log
 * directories, enables the systemd unit and prepares the restart command. completeGeneration then
 * writes the status script, custom jars, the filtered dataporter.xml, logging.yml and instance
 * markers, plus Kubernetes resources when the kubernetes flag is set. init must run first because
 * it assigns confDirectory and libDirectory. completeGeneration reads the fields filled by the
 * setters for jars, the XML attachment and the IDM stores, and the held log4j2 generator can be
 * adjusted through its getters before its configuration is stored.
 */
package ch.nevis.admin.v4.plugin.nevisdp.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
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
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Configuration;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.property.Attachment;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Resources:
 *  /conf/logging.yml
 *  /conf/dataporter.xml
 *   /lib/[customJars]
 */
public final class NevisDPGenerator extends NevisGeneratorBase {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(NevisDPGenerator.class);
    /**
     * Used both as the default image version for the Kubernetes component and as the value of
     * getDefaultImageVersion.
     */
    private static final String DEFAULT_VERSION = "8.2411.0";
    private static final String COMPONENT_NAME = "nevisdp";

    private List<Attachment> customJars;

    private Attachment dataporterConfig;

    private Directory confDirectory;
    private Directory libDirectory;

    private String idmKeystore;
    private String idmTruststore;
    private String idmKeystorePassphrase;
    private String idmTruststorePassphrase;

    private final NevisDPLog4J2Generator logging = new NevisDPLog4J2Generator();

    public void init(String instanceName) {

        // Must come first, since every following step builds on instanceDir.
        createInstanceDir(instanceName);
        instanceDir.owner("nvbuser").group("nvbgroup");
        confDirectory = getSubDirectory("conf");
        libDirectory = instanceDir.directory("lib")
                .owner("nvbuser")
                .group("nvbgroup");
        // Told not to delete unknown files, so files already in the log directory are kept across
        // generations.
        instanceDir.directory("log")
                .owner("nvbuser")
                .group("nvbgroup")
                .deleteUnknownFiles(false);

        SystemDHelper helper = new SystemDHelper();

        LOG.debug("using minimal systemd integration for instance '{}'", instanceName);
        // Enables the systemd unit for this component under the current instance name.
        helper.enableService(COMPONENT_NAME, this.instanceName);

        initRestartCommand();
    }

    protected void initRestartCommand() {
        // For an instance named "default" this gives "sudo systemctl restart nevisdp@default"; the
        // status command runs the instance's status.sh through sudo.
        String restart = "sudo systemctl restart " + COMPONENT_NAME + "@" + instanceName;
        String status = "sudo " + getInstancePath().resolve("status.sh");
        // Stored in the inherited restartCommand, which generateDataporterXML attaches to changes
        // of dataporter.xml.
        restartCommand = InstanceUtil.createInstanceRestartCommand(COMPONENT_NAME, instanceName, restart, status);
    }

    @Override
    public void completeGeneration() {
        // The base generation runs before any of this component's own artifacts are written.
        super.completeGeneration();
        generateStatusCheckScript();
        generateCustomJARs();
        generateDataporterXML();
        // The logging configuration is serialised only here, so changes made through
        // getLogConfiguration must happen before completeGeneration.
        Configuration bean = logging.getConfiguration();
        OutputStream os = getLoggingOutputStream();
        bean.store(os);

        // Called with no on-change instructions, so no extra command is tied to the markers.
        generateInstanceMarkers();

        if (kubernetes) {
            generateK8s();
        }
    }

    public Directory getConfDirectory() {
        return confDirectory;
    }

    /**
     * @param name the name of the sub-directory
     */
    public Directory getSubDirectory(String name) {
        // For name "conf" this yields the conf directory under the instance, owned by nvbuser and
        // group nvbgroup.
        return instanceDir.directory(name)
            .owner("nvbuser")
            .group("nvbgroup");
    }

    private void generateCustomJARs() {
        for (Attachment jar : customJars) {
            // Each jar lands in lib under its own attachment file name, with its content copied as
            // is.
            libDirectory.artifact(jar.getFileName()).readFrom(jar.getContent());
        }
    }

    private void generateDataporterXML() {
        Artifact artifact = confDirectory.artifact("dataporter.xml")
            .owner("nvbuser")
            .group("nvbgroup");
        // Only when init prepared a restart command does a change to dataporter.xml trigger a
        // service restart.
        if (restartCommand != null) {
            artifact.onFileChange(restartCommand);
        }

        OutputStream os = artifact.getOutputStream();

        // The filter replaces the four idm.* expressions in the attached XML with the configured
        // paths and passphrases.
        ExpressionFilter filter = new ExpressionFilter();
        filter.put("idm.keystore", idmKeystore);
        filter.put("idm.keystore.password", idmKeystorePassphrase);
        filter.put("idm.truststore", idmTruststore);
        filter.put("idm.truststore.password", idmTruststorePassphrase);

        // Without an attachment an ERROR issue is raised against the master pattern and nothing is
        // translated.
        if (dataporterConfig == null) {
            Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_UNEXPECTED_ERROR)
                .source(SourceType.PATTERN, getMasterPattern().getId())
                .detail("Missing nevisDataPorter configuration.").build();
            return;
        }
        try {
            filter.translate(dataporterConfig.getContent(), os);
        } catch (IOException e) {
            // Read or write failures become an issue carrying the exception instead of aborting
            // generation.
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_ERROR)
                .source(SourceType.PATTERN, getMasterPattern().getId())
                .detail("Failed to create dataporter.xml:" + e).build();
        }
    }

    public void setCustomJars(List<Attachment> customJars) {
        this.customJars = customJars;
    }

    public void setDataporterConfig(Attachment dataporterConfig) {
        this.dataporterConfig = dataporterConfig;
    }

    private void generateK8s() {
        Map<String, Integer> ports = new HashMap<>();
        // Port 8999 is the management port that the probes below and the status endpoint use.
        ports.put("management", 8999);
        new NevisComponentBuilder(Current.generationContext().getDeployablePatternName())
                .type(NevisComponent.NEVIS_DP)
                .defaultVersion(DEFAULT_VERSION)
                .ports(ports)
                .livenessPath("/liveness")
                .livenessPortName("management")
                .readinessPath("/health")
                .readinessPortName("management")
                .trustStoreNames(getTrustStoreNames())
                .keyStoreNames(getKeyStoreNames())
                .defaultCPULimit("500m")
                .defaultMemoryLimit("1000Mi")
                .defaultCPURequest("10m")
                .defaultMemoryRequest("500Mi")
                .build(Current.provisioningBuilder());
    }

    private void generateStatusCheckScript() {
        ExpressionFilter filter = new ExpressionFilter();
        filter.put("instanceName", instanceName);
        filter.put("managementEndpoint", getManagementEndpoint());
        // The template is loaded from the classpath beside this class; its instanceName and
        // managementEndpoint expressions are filled by the filter.
        InputStream is = NevisDPGenerator.class.getResourceAsStream("status.sh");
        OutputStream os = instanceDir.artifact("status.sh")
                .phase(Phase.CONFIGURE)
                .owner("nvbuser").group("nvbgroup")
                .permissions("rwxr-xr-x")
                .getOutputStream();
        try {
            filter.translate(is, os);
        } catch (IOException e) {
            // Unlike dataporter.xml errors, this failure is only logged and raises no issue.
            LOG.error("unable to generate status.sh", e);
        }
    }

    public CommandInstruction getRestartCommand() {
        return restartCommand;
    }

    private String getManagementEndpoint() {
        return String.format("http://%s:%s/health", kubernetes ? "0.0.0.0" : "localhost", "8999");
    }

    /**
     * Path and passphrase are kept as a pair and placed into dataporter.xml by
     * generateDataporterXML.
     */
    public void setIdmKeystore(String path, String passphrase) {
        idmKeystore = path;
        idmKeystorePassphrase = passphrase;
    }

    public void setIdmTruststore(String path, String passphrase) {
        idmTruststore = path;
        idmTruststorePassphrase = passphrase;
    }

    private void generateInstanceMarkers(CommandInstruction... onChangeInstructions) {
        InstanceMarkerGenerator generator = new InstanceMarkerGenerator(instanceName, COMPONENT_NAME);
        generator.instanceDir(getInstancePath());
        // systemctl show prints "MainPID=<pid>"; cut keeps only the part after the equals sign.
        generator.pidSource("systemctl show " + COMPONENT_NAME + "@" + instanceName + " -p MainPID | cut -d '=' -f2");
        generator.startCommand("systemctl restart " + COMPONENT_NAME + "@" + instanceName);
        generator.stopCommand("systemctl stop " + COMPONENT_NAME + "@" + instanceName);
        generator.statusCommand("systemctl status " + COMPONENT_NAME + "@" + instanceName);
        generator.generate(Current.provisioningBuilder(), onChangeInstructions);
    }

    private OutputStream getLoggingOutputStream() {
        Artifact artifact = confDirectory.artifact("logging.yml");
        return artifact.getOutputStream();
    }

    public Configuration getLogConfiguration() {
        return logging.getConfiguration();
    }

    public NevisDPLog4J2Generator getLogConfigurationGenerator() {
        return logging;
    }

    public String getDefaultImageVersion() {
        return DEFAULT_VERSION;
    }

    public String getComponentName() {
        return COMPONENT_NAME;
    }
}
