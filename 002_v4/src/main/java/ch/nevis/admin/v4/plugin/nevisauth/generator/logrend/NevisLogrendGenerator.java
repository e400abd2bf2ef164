/*
 * Produces the provisioning output for one nevisLogrend instance: its directories,
 * logrend.properties, mimetype.properties, logging.yml, status.sh, application templates, systemd
 * enablement, instance markers and, when the kubernetes flag is set, a component description.
 * Callers run init first, then may set TLS stores, property overrides and applications;
 * completeGeneration then writes everything. The shared ExpressionFilter ties the steps together:
 * init and the store setters put placeholder values into it, and completeGeneration adds instance
 * values before each bundled template is translated through it. Setters must therefore run before
 * completeGeneration, and the restart instruction attached to config files and templates makes
 * their changes restart the instance.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.logrend;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.issue.SourceType;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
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
import ch.nevis.admin.v4.plugin.base.generation.pki.KeyStoreFileContent;
import ch.nevis.admin.v4.plugin.base.generation.pki.KeyStoreProvider;
import ch.nevis.admin.v4.plugin.base.generation.pki.PKIFileFormat;
import ch.nevis.admin.v4.plugin.base.generation.pki.TrustStoreProvider;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;
import ch.nevis.admin.v4.plugin.nevisauth.generator.NevisLogrendLog4J2Generator;
import ch.nevis.admin.v4.plugin.nevisauth.generator.util.CleanProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class NevisLogrendGenerator extends NevisGeneratorBase {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(NevisLogrendGenerator.class);

    public static final String DEFAULT_VERSION = "8.2411.0";

    private static final String COMPONENT_NAME = "nevislogrend";

    /**
     * Placeholder values substituted into every bundled template; it is filled in init, by the
     * setters and by initConfigFilter.
     */
    private final ExpressionFilter config = new ExpressionFilter();

    /**
     * Set in completeGeneration; when true the open port check is skipped and the instance markers
     * are generated without a source.
     */
    private boolean implicit;
    private String host;
    private Directory confDirectory;

    /**
     * Insertion order matters: the first application registered becomes default-app in
     * logrend.properties.
     */
    private final Map<String, Application> applications = new LinkedHashMap<>();

    /**
     * Optional overrides from the caller; their values are translated through config and then
     * replace template keys of the same name.
     */
    private Map<String, String> logrendProperties;

    private final NevisLogrendLog4J2Generator logging = new NevisLogrendLog4J2Generator();

    /**
     * Must be called before anything else, since it creates the instance and conf directories and
     * the restart command that later steps write into or attach to.
     */
    public void init(String instanceName, String host, Integer port) {
        createInstanceDir(instanceName);

        instanceDir.directory("tmp").owner("nvauser").group("nvbgroup")
                .deleteUnknownFiles(false);

        this.host = KubernetesUtil.getListenHost(host);
        this.port = KubernetesUtil.resolvePort(port, KubernetesUtil.LOGREND_DEFAULT_PORT);
        setProtocol("http");

        // Empty defaults make the TLS placeholders expand to nothing for plain HTTP;
        // setFrontendKeyStore and setFrontendTrustStore replace them with complete property lines.
        config.put("keystore", "");
        config.put("truststore", "");
        config.put("keystore-password", "");
        config.put("truststore-password", "");

        confDirectory = instanceDir.directory("conf").permissions("rwxr-x---");
        // Needs instanceName and the instance path, so it has to follow createInstanceDir.
        initRestartCommand();

        addJavaPropertyValue("-Dfile.encoding=").mustBe("UTF-8");
    }

    public void addLogrendProperties(Map<String, String> logrendProperties) {
        this.logrendProperties = logrendProperties;
    }

    /**
     * The restart command restarts the systemd unit and then runs the generated status.sh, both
     * through sudo.
     */
    protected void initRestartCommand() {
        String systemctlRestart = "sudo systemctl restart nevislogrend@" + instanceName;
        String statusScript = "sudo " + getInstancePath().resolve("status.sh");

        restartCommand = InstanceUtil.createInstanceRestartCommand(COMPONENT_NAME, instanceName,
                new String[]{systemctlRestart, statusScript});
    }

    @Override
    public void completeGeneration() {
        DeployablePattern deployablePattern = Current.generationContext().getDeployablePattern();

        // Only the simple class name is compared, so a deployable pattern of any other type makes
        // this instance implicit.
        implicit = !"NevisLogrendDeployable".equals(deployablePattern.getClass().getSimpleName());

        super.completeGeneration();
        // Must precede every translate call below, because the templates read instance, host,
        // port, healthchecks and java_opts from the filter.
        initConfigFilter();

        instanceDir.owner("nvauser").group("nvbgroup");
        generateEnvConf();

        Configuration loggingConfiguration = logging.getConfiguration();
        // Passing false writes logging.yml without attaching the restart command.
        OutputStream os = getLoggingOutputStream(false);
        loggingConfiguration.store(os);

        // A single restart instruction is shared by both properties files and all application
        // templates.
        CommandInstruction restart = getRestartCommand();
        generateLogrendProperties(confDirectory, restart);
        generateMimetypeProperties(confDirectory, restart);
        generateStatusCommand();

        instanceDir.directory("log").permissions("rwxr-x---")
                .deleteUnknownFiles(false);

        generateTemplates(restart);

        generateSystemD();
        generateInstanceMarkers();
        if (kubernetes) {
            generateK8s();
        }
    }

    @Override
    protected void generateOpenPortCheck() {
        if (!implicit) {
            super.generateOpenPortCheck();
        }
    }

    public OutputStream getLoggingOutputStream(boolean restart) {
        Artifact artifact = confDirectory.artifact("logging.yml");
        if (restart) {
            artifact.onFileChange(restartCommand);
        }

        return artifact.getOutputStream();
    }

    /**
     * The script comes from a classpath resource next to this class; an IOException is only
     * logged, so generation goes on without raising an issue.
     */
    private void generateStatusCommand() {
        InputStream is = NevisLogrendGenerator.class.getResourceAsStream("status.sh");
        OutputStream os = instanceDir.artifact("status.sh").phase(Phase.CONFIGURE)
                .owner("nvauser").group("nvbgroup").permissions("rwxr-xr-x")
                .getOutputStream();

        try {
            config.translate(is, os);
        } catch (IOException e) {
            LOG.error("unable to generate status.sh", e);
        }
    }

    private void initConfigFilter() {
        config.put("instance", instanceName);
        config.put("host", host);
        config.put("port", String.valueOf(port));

        // Renders as "true" only for Kubernetes deployments.
        config.put("healthchecks", Boolean.toString(kubernetes));

        config.put("java_opts", getJavaOptsComplete());
    }

    private void generateSystemD() {
        SystemDHelper helper = new SystemDHelper();
        LOG.debug("using minimal systemd integration for instance '{}'", instanceName);
        helper.enableService(COMPONENT_NAME, instanceName);
    }

    /**
     * Returns the name of the first registered application, or "def" when inApplication was never
     * called.
     */
    private String getDefaultApp() {
        Iterator<Application> iterator = applications.values().iterator();
        if (iterator.hasNext()) {
            return iterator.next().getName();
        } else {
            return "def";
        }
    }

    /**
     * Renders the template into memory, parses it into CleanProperties, overlays the translated
     * overrides and stores the result. If neither the template nor the overrides define
     * server.name, an ERROR issue is recorded but the file is still written.
     */
    private void generateLogrendProperties(Directory confDirectory, CommandInstruction restartInstance) {
        config.put("default-app", getDefaultApp());
        InputStream is = NevisLogrendGenerator.class.getResourceAsStream("_publish/logrend.properties");
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            config.translate(is, bos);
            byte[] content = bos.toByteArray();
            Properties properties = new CleanProperties();
            properties.load(new ByteArrayInputStream(content));
            if (logrendProperties != null) {
                for (Map.Entry<String, String> property : logrendProperties.entrySet()) {
                    // Overrides may use the same placeholders as the template; each translated
                    // value is written back into the caller's map before the merge.
                    String newValue = config.translate(property.getValue());
                    logrendProperties.put(property.getKey(), newValue);
                }
                // putAll runs after load, so an override such as server.name wins over the
                // template's value for that key.
                properties.putAll(logrendProperties);
            }

            boolean serverNameExists = properties.containsKey("server.name");
            if (!serverNameExists) {
                Current.issueRegistry().addNewIssue(IssueSeverity.ERROR, IssueCode.PATTERN_VALIDATION_FAILURE)
                        .detail("Config file logrend.properties is missing required property server.name.")
                        .source(SourceType.PROPERTY, "properties")
                        .build();
            }

            OutputStream os = confDirectory.artifact("logrend.properties").permissions("rw-r-----")
                    .onFileChange(restartInstance)
                    .getOutputStream();
            // A null comment means the file gets no header comment line from Properties.store.
            properties.store(os, null);
        } catch (IOException e) {
            // Unlike generateMimetypeProperties, an I/O failure here is recorded as an issue
            // instead of being thrown.
            Current.issueRegistry().addNewIssue(e, IssueCode.GENERATION_UNEXPECTED_FORMAT)
                    .detail("unable to generate logrend.properties: {}", e.getMessage())
                    .build();
        }
    }

    private void generateMimetypeProperties(Directory confDirectory, CommandInstruction restartInstance) {
        try {
            // resetContent clears any earlier content of the artifact before the translated
            // template is written.
            OutputStream os = confDirectory.artifact("mimetype.properties").resetContent()
                    .permissions("rw-r-----")
                    .onFileChange(restartInstance)
                    .getOutputStream();
            config.translate(NevisLogrendGenerator.class.getResourceAsStream("mimetype.properties"), os);
        } catch (IOException e) {
            throw new IllegalStateException("unable to generate logrend.properties", e);
        }
    }

    private void generateTemplates(CommandInstruction restart) {
        // Each application writes its own files below data/applications and attaches the shared
        // restart instruction.
        Directory dataDir = instanceDir.directory("data").permissions("rwxr-x---");
        Directory baseDir = dataDir.directory("applications");
        for (Application application : applications.values()) {
            application.generate(baseDir, restart);
        }
    }

    /**
     * completeGeneration calls this without arguments, so the marker generator receives no
     * on-change instructions.
     */
    private void generateInstanceMarkers(CommandInstruction... onChangeInstructions) {
        InstanceMarkerGenerator generator = new InstanceMarkerGenerator(instanceName, COMPONENT_NAME);
        if (implicit) {
            // implicit instances are not backed by their own deployable pattern
            generator.noSource();
        }
        generator.instanceDir(getInstancePath());
        // Reads the process id from systemd by taking the value after '=' in the MainPID line.
        generator.pidSource("systemctl show nevislogrend@" + instanceName + " -p MainPID | cut -d '=' -f2");
        generator.startCommand("systemctl restart nevislogrend@" + instanceName);
        generator.stopCommand("systemctl stop nevislogrend@" + instanceName);
        generator.statusCommand("systemctl status nevislogrend@" + instanceName);
        generator.portResource(host + ":" + port);
        generator.generate(Current.provisioningBuilder(), onChangeInstructions);
    }

    private void generateK8s() {
        // The server port comes from init; management is fixed at 8997 and serves the liveness
        // probe, while readiness is checked on the server port.
        Map<String, Integer> ports = new HashMap<>();
        ports.put("server", getPort());
        ports.put("management", 8997);

        new NevisComponentBuilder(Current.generationContext().getDeployablePatternName())
                .type(NevisComponent.NEVIS_LOGREND)
                .defaultVersion(DEFAULT_VERSION)
                .ports(ports)
                .livenessPath("/nevislogrend/liveness")
                .livenessPortName("management")
                .readinessPortName("server")
                .trustStoreNames(getTrustStoreNames())
                .keyStoreNames(getKeyStoreNames())
                .defaultCPULimit("500m")
                .defaultMemoryLimit("1000Mi")
                .defaultCPURequest("10m")
                .defaultMemoryRequest("500Mi")
                .build(Current.provisioningBuilder());
    }

    private Integer getPort() {
        return port;
    }

    /**
     * Creates an Application on first use of a name and returns the same instance on later calls,
     * keeping first-insertion order.
     */
    public Application inApplication(String name) {
        if (!applications.containsKey(name)) {
            Application application = new Application(aggregator, name);
            applications.put(name, application);
        }
        return applications.get(name);
    }

    /**
     * Switches the protocol placeholder to https. The placeholder holds a whole property line with
     * a trailing newline, and the passphrase is resolved when read through ${exec:...} with the
     * provider's password getter path.
     */
    public void setFrontendTrustStore(TrustStoreProvider provider) {
        setProtocol("https");
        config.put("truststore", "server.tls.truststore=" + provider.getTrustStorePath(
                Arrays.asList(PKIFileFormat.PKCS12, PKIFileFormat.JKS)) + "\n");
        config.put("truststore-password", "server.tls.truststore-passphrase=${exec:" + provider.getPasswordGetterPath() + "}\n");
    }

    /**
     * Asks only for a store holding a private key and certificate, or a complete one, in PKCS12 or
     * JKS format.
     */
    public void setFrontendKeyStore(KeyStoreProvider provider) {
        setProtocol("https");
        config.put("keystore", "server.tls.keystore=" + provider.getKeyStorePath(
                Arrays.asList(KeyStoreFileContent.PRIVATE_KEY_AND_CERTIFICATE, KeyStoreFileContent.COMPLETE), Arrays.asList(PKIFileFormat.PKCS12, PKIFileFormat.JKS)) + "\n");
        config.put("keystore-password", "server.tls.keystore-passphrase=${exec:" + provider.getPasswordGetterPath() + "}\n");
    }

    private void setProtocol(String protocol) {
        config.put("protocol", protocol);
    }

    /**
     * Fixed default memory limit of 512.
     */
    public int getDefaultMemoryLimit() {
        return 512;
    }

    public String getDefaultImageVersion() {
        return DEFAULT_VERSION;
    }

    public String getDefaultDBSchemaImageVersion() {
        // no database schema available
        return null;
    }

    public Configuration getLogConfiguration() {
        return logging.getConfiguration();
    }

    public NevisLogrendLog4J2Generator getLogConfigurationGenerator() {
        return logging;
    }

    public String getComponentName() {
        return COMPONENT_NAME;
    }

    public Directory getConfDirectory() {
        return confDirectory;
    }
}
