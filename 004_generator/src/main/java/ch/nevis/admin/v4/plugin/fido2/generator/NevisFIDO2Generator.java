/*
 * Produces the provisioning output for one nevisFIDO instance. init lays out the instance
 * directories and the restart command, and the setters record configuration requirements keyed by
 * property name. completeGeneration then writes everything out: it fills the expression filter,
 * optionally emits a Kubernetes component, and writes nevisfido.yml from the collected
 * requirements. It also writes status.py and logging.yml, enables the systemd service and writes
 * the instance markers. init must run before completeGeneration, because confDir and config are
 * assigned only in init. The log4j2 generator lives as long as this object, so callers can adjust
 * logging before completion writes it.
 */
package ch.nevis.admin.v4.plugin.fido2.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.plugin.base.generation.generator.ExpressionFilter;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.NevisGeneratorBase;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.YamlGenerator;
import ch.nevis.admin.v4.plugin.base.generation.generator.log4j2.Configuration;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponent;
import ch.nevis.admin.v4.plugin.base.generation.kubernetes.NevisComponentBuilder;
import ch.nevis.admin.v4.plugin.base.generation.util.InstanceUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.KubernetesUtil;
import ch.nevis.admin.v4.plugin.base.generation.util.SystemDHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generates nevisFIDO configuration files.
 */
public class NevisFIDO2Generator extends NevisGeneratorBase {

    private static final String COMPONENT_NAME = "nevisfido";
    public static final String DEFAULT_VERSION = "8.2411.0";
    public static final String DEFAULT_DB_SCHEMA_VERSION = "8.2411.0";
    private static final String LOGGING_YML = "logging.yml";

    /**
     * Conf directory under the instance directory; it stays null until init runs, so
     * getLoggingOutputStream, generateStatus and getConfDirectory depend on init having been
     * called.
     */
    private Directory confDir;
    /**
     * Values substituted into status.py by translate; completeGeneration adds the log path, the
     * management port and, on Kubernetes, the host.
     */
    private ExpressionFilter config;
    private final NevisFIDO2Log4j2Generator logging = new NevisFIDO2Log4j2Generator();

    /**
     * Initialize the directory structure for this instance.
     *
     * @param instanceName The name of this instance.
     */
    public void init(final String instanceName) {
        createInstanceDir(instanceName);
        instanceDir.owner("nvauser").group("nvbgroup");

        // tmp and log keep files they did not generate, so files created there at runtime survive
        // provisioning.
        instanceDir.directory("tmp")
                .owner("nvauser")
                .group("nvbgroup")
                .deleteUnknownFiles(false);
        confDir = instanceDir.directory("conf");
        instanceDir.directory("log").deleteUnknownFiles(false);
        config = new ExpressionFilter();
        // Runs last because it needs instanceName, which createInstanceDir has just set up.
        initRestartCommand();
    }

    protected void initRestartCommand() {
        // Targets the systemd template unit instance; for instanceName "a" the call is "sudo
        // systemctl restart nevisfido@a".
        final String restartCall = "sudo systemctl restart " + COMPONENT_NAME + "@" + instanceName;
        // Besides building the command, this also registers a python3 presence check with the
        // provisioning builder.
        final String statusCall = getStatusScriptCall();
        // On restart, the service restart runs first, then the status script confirms the instance
        // came up.
        this.restartCommand = InstanceUtil.createInstanceRestartCommand(COMPONENT_NAME, instanceName, new String[]{restartCall, statusCall});
    }

    public String getDefaultImageVersion() {
        return DEFAULT_VERSION;
    }

    @Override
    public void completeGeneration() {
        // The base class completes first, so the ports and the aggregator it handles are ready
        // before they are read below.
        super.completeGeneration();

        // The absolute instance path plus /log/nevisfido.log points into the log directory that
        // init created.
        config.put("log_file_path", getInstancePath().toAbsolutePath() + "/log/nevisfido.log");
        config.put("management", String.valueOf(managementPort));

        // Only Kubernetes deployments set the listen host in the filter and emit a component;
        // other deployments skip both.
        if (kubernetes) {
            config.put("host", KubernetesUtil.getListenHost());
            generateK8s();
        }

        this.generateEnvConf();

        final YamlGenerator yamlGenerator = new YamlGenerator(aggregator);
        final Directory conf = getConfDirectory();
        // The YAML comes from the requirements gathered by setConfig, withKey, setPort and
        // setManagementPort; a change to the file triggers restartCommand.
        yamlGenerator.generate(conf, "nevisfido.yml", restartCommand);
        // Must run after the config entries above are put, since translate substitutes them into
        // status.py.
        generateStatus();

        final Configuration bean = logging.getConfiguration();
        // With false, logging.yml changes do not register the restart command.
        final OutputStream os = getLoggingOutputStream(false);
        bean.store(os);

        generateSystemD();
        generateInstanceMarkers();
    }

    public OutputStream getLoggingOutputStream(boolean restart) {
        Artifact artifact = confDir.artifact(LOGGING_YML);
        // The restart is attached only on request; otherwise a new logging file is written without
        // restarting the service.
        if (restart) {
            artifact.onFileChange(restartCommand);
        }
        return artifact.getOutputStream();
    }

    private void generateK8s() {
        // The port names matter: both probes below look up the "management" entry.
        final Map<String, Integer> ports = new HashMap<>();
        ports.put("https", this.port);
        ports.put("management", this.managementPort);

        new NevisComponentBuilder(this.patternName)
                .type(NevisComponent.NEVIS_FIDO)
                .defaultVersion(DEFAULT_VERSION)
                .ports(ports)
                .livenessPath("/nevisfido/liveness")
                .livenessPortName("management")
                .readinessPath("/nevisfido/health")
                .readinessPortName("management")
                .databaseName(this.databaseName)
                .defaultRequiredDBVersion(getDefaultDBSchemaImageVersion())
                .trustStoreNames(getTrustStoreNames())
                .keyStoreNames(getKeyStoreNames())
                .defaultCPULimit("1000m")
                .defaultMemoryLimit("1000Mi")
                .defaultCPURequest("100m")
                .defaultMemoryRequest("700Mi")
                .build(Current.provisioningBuilder());
    }

    private void generateStatus() {
        try {
            // Loaded relative to this class's package, then passed through the expression filter
            // while being copied.
            final InputStream is = NevisFIDO2Generator.class.getResourceAsStream("status.py");
            Artifact artifact = confDir.artifact("status.py")
                    .permissions("rw-r-----")
                    .owner("nvauser")
                    .group("nvbgroup");

            // Guarded because restartCommand comes from the base class and may still be unset if
            // init was skipped.
            if (restartCommand != null) {
                artifact.onFileChange(restartCommand);
            }

            OutputStream os = artifact.getOutputStream();
            config.translate(is, os);
        } catch (IOException e) {
            // A failed read or write is recorded as a generation issue instead of stopping the
            // other outputs.
            addFileGenerationIssue(e, "status.py");
        }
    }

    private void generateInstanceMarkers() {
        final InstanceMarkerGenerator generator = new InstanceMarkerGenerator(instanceName,
                COMPONENT_NAME);

        generator.instanceDir(getInstancePath());
        // systemctl prints "MainPID=1234"; cutting on '=' and keeping field 2 leaves "1234".
        generator.pidSource("systemctl show "  + COMPONENT_NAME + "@" + instanceName  + " -p MainPID | cut -d '=' -f2");
        generator.startCommand("systemctl restart " + COMPONENT_NAME + "@" + instanceName);
        generator.stopCommand("systemctl stop " + COMPONENT_NAME + "@" + instanceName);
        generator.statusCommand("systemctl status " + COMPONENT_NAME + "@" + instanceName);
        // Reported as host:port, combining the listen host with the main HTTPS port.
        generator.portResource(KubernetesUtil.getListenHost() + ":" + this.port);

        generator.generate(Current.provisioningBuilder());
    }

    public ExpressionFilter getExpressionFilter() {
        return config;
    }

    public Configuration getLogConfiguration() {
        return logging.getConfiguration();
    }

    public NevisFIDO2Log4j2Generator getLogConfigurationGenerator() {
        return logging;
    }

    private void generateSystemD() {
        final SystemDHelper systemDHelper = new SystemDHelper();
        systemDHelper.enableService(COMPONENT_NAME, instanceName);
    }

    public String getDefaultDBSchemaImageVersion() {
        return DEFAULT_DB_SCHEMA_VERSION;
    }

    private String getStatusScriptCall() {
        final String label = "Verify python3 is installed and found";
        final String failureMessage = "python3 not found - install python 3 and ensure python3 binary is on the PATH";
        final String command = "type python3";
        // Registered on every call, so each restart command that is built adds this check.
        Current.provisioningBuilder()
                .check(command, label, failureMessage);
        // Runs the status.py that generateStatus writes into the conf directory.
        return String.format("sudo python3 %s/conf/status.py", getInstancePath().toAbsolutePath());
    }

    public String getComponentName() {
        return COMPONENT_NAME;
    }

    public NevisComponent getNevisComponent() {
        return NevisComponent.NEVIS_FIDO;
    }

    public Directory getConfDirectory() {
        return confDir;
    }

    // Requirements
    public RequirementBuilder withKey(final String key) {
        return this.newRequirementBuilder(at("Key", key));
    }

    public void setConfig(final String key, final String value) {
        this.newRequirementBuilder(at("Key", key)).mustBe(value);
    }

    public void setConfig(final String key, final Boolean value) {
        this.newRequirementBuilder(at("Key", key)).mustBe(value);
    }

    public void setConfig(final String key, final List<String> values) {
        // List values are required to be contained under the key, not matched exactly.
        this.newRequirementBuilder(at("Key", key)).mustContain("unused", values);
    }

    public void setConfig(final String key, final Integer value) {
        this.newRequirementBuilder(at("Key", key)).mustBe(value);
    }

    @Override
    public void setManagementPort(Integer managementPort) {
        super.setManagementPort(managementPort);
        // Setting the management port also turns on health checks, which the Kubernetes probes
        // rely on.
        this.setConfig("management.server.port", managementPort);
        this.setConfig("management.healthchecks.enabled", true);
    }

    @Override
    public void setPort(Integer port) {
        super.setPort(port);
        // The main port becomes server.port and is also the "https" port in the Kubernetes port
        // map.
        this.withKey("server.port").mustBe(port);
    }
}
