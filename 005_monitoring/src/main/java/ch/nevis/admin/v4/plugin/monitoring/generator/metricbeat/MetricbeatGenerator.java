/*
 * Produces the provisioning steps that install, configure and start a systemd-managed metricbeat
 * service on a target host. Builder-style setters collect output endpoints, a Kibana host and
 * logging options, and store hosts already formatted as quoted host:port strings.
 * completeGeneration then registers, in a fixed order, the unit file, the rendered metricbeat.yml
 * under /etc/metricbeat, the enable and restart commands, a prepare action script and instance
 * markers. Any option left null, empty or zero is replaced with a per-component default from
 * getDefaultValue at render time, and validate loads defaults with an empty override map before
 * the superclass check.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.metricbeat;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.provisioning.objects.Artifact;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.core.api.provisioning.objects.Phase;
import ch.nevis.admin.v4.core.api.rendering.RenderingService;
import ch.nevis.admin.v4.core.api.rendering.RenderingType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;
import ch.nevis.admin.v4.plugin.monitoring.generator.AbstractGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.LogLevel;
import ch.nevis.admin.v4.plugin.monitoring.util.GeneratorUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Option values are held as ready-to-render strings so the template receives them verbatim, and
 * every setter returns this for chaining.
 */
@Plugin(value = "Metricbeat Generator")
public class MetricbeatGenerator extends AbstractGenerator {

    /**
     * The single directory behind getConfigPath, which serves as the config location, command
     * directory, instances path and instance marker directory.
     */
    private static final Path METRICBEAT_CONFIG_PATH = Paths.get("/etc", "metricbeat");

    /* Installation specific paths and templates of Metricbeat logic*/
    private static final String METRICBEAT_FILE = "metricbeat.yml";
    /**
     * A classpath resource beside this class that the mustache provider renders into
     * METRICBEAT_FILE.
     */
    private static final String METRICBEAT_MUSTACHE_FILE = "metricbeat.mustache";
    /**
     * Copied byte for byte, not rendered, into /lib/systemd/system under the name
     * METRICBEAT_SERVICE_FILE.
     */
    private static final String METRICBEAT_SERVICE_TEMPLATE = "systemd.template";
    private static final String METRICBEAT_SERVICE_FILE = "metricbeat.service";

    /* Generic content */
    private static final String ROOT_USER = "root";
    private static final String ROOT_GROUP = "root";
    /**
     * The mixed-case form is the key given to getDefaultValue, and its lowercased form is the
     * component name and the systemd unit name.
     */
    private static final String METRICBEAT = "Metricbeat";

    /* ElasticSearch host endpoints */
    private String elasticsearchHosts;
    /* Logstash Output endpoints for processing */
    private String logstashHosts = null;
    /* Kibana host configuration */
    private String kibanaHost;

    /* Services checking period */
    private String period;
    /* Processes to monitor */
    private String processes;

    /* Log Level section */
    private String logLevel;
    /* Enable logging */
    private boolean enableLog;
    /* Logging to files */
    private boolean toFiles;
    /* Log Path */
    private String logPath;
    /* Log File name */
    private String logFileName;
    /* Log Keep files */
    private int keepFiles;
    /* Log rotate every bytes */
    private int rotateEveryBytes;

    /**
     * Created once in the constructor and used only for metricbeat.yml, while getCommandDirectory
     * asks the builder for the same path again.
     */
    private Directory configDirectory;


    /**
     * Null strings and zero ints mean unset and get defaults in generateMetricbeatConfigurations,
     * while both booleans start true, which selects the configured defaults.
     */
    public MetricbeatGenerator () {

        // The same deployable pattern is later set as the instance marker source pattern.
        super(Current.generationContext().getDeployablePattern());

        /* ElasticSearch host endpoints */
        elasticsearchHosts = null;
        /* Kibana host configuration */
        kibanaHost = null;

        /* Services checking period */
        period = null;
        /* Processes to monitor */
        processes = null;

        /* Log Level section */
        logLevel = null;
        /* Enable logging */
        enableLog = true;
        /* Logging to files */
        toFiles = true;
        /* Log Path */
        logPath = null;
        /* Log File name */
        logFileName = null;
        /* Log Keep files */
        keepFiles = 0;
        /* Log rotate every bytes */
        rotateEveryBytes = 0;

        this.configDirectory = Current.provisioningBuilder().directory(getConfigPath());
    }

    public MetricbeatGenerator setElasticsearchHosts(List<URL> elasticsearchHosts) {

        // Stored as a bracketed list such as ["a:9200","b:9200"]. getHosts returns null for a null
        // list and throws IllegalStateException for any URL without a positive port.
        this.elasticsearchHosts = GeneratorUtil.getHosts(elasticsearchHosts);
        return this;
    }

    public MetricbeatGenerator setLogstashHosts(List<URL> logstashHosts) {

        // If both Elasticsearch and Logstash lists are set, the Logstash values are rendered,
        // because they overwrite the same template keys.
        this.logstashHosts = GeneratorUtil.getHosts(logstashHosts);
        return this;
    }

    public MetricbeatGenerator setKibanaHost(URL kbHost) {

        // Stored as one quoted "host:port" string, and a null URL or a missing or non-positive
        // port throws IllegalStateException.
        this.kibanaHost = GeneratorUtil.getHost(kbHost);
        return this;
    }

    public MetricbeatGenerator setLogLevel(LogLevel logLevel) {

        // Stores the enum's toString form, and a null argument throws NullPointerException.
        this.logLevel = logLevel.toString();
        return this;
    }

    public MetricbeatGenerator setLogFilePath(Path logFilePath) {

        this.logPath = logFilePath.toString();
        return this;
    }

    public MetricbeatGenerator setLogFileName(String logFileName) {

        this.logFileName = logFileName;
        return this;
    }

    public MetricbeatGenerator setLogEnable(boolean enableLog) {

        this.enableLog = enableLog;
        return this;
    }

    public MetricbeatGenerator setToFiles(boolean toFiles) {

        this.toFiles = toFiles;
        return this;
    }

    public MetricbeatGenerator setKeepFiles(int keepFiles) {

        // Zero counts as unset and is replaced by the keepfiles default when rendering, for
        // example 7 renders as "7" but 0 renders the default.
        this.keepFiles = keepFiles;
        return this;
    }

    public MetricbeatGenerator setRotateEveryBytes(int rotateEveryBytes) {

        this.rotateEveryBytes = rotateEveryBytes;
        return this;
    }

    @Override
    protected Directory getCommandDirectory() {

        return Current.provisioningBuilder().directory(getConfigPath());
    }

    @Override
    public CommandInstruction restartCommand() {

        // Passes the lowercase unit name to the superclass restart command.
        return restartCommand(METRICBEAT.toLowerCase());
    }

    @Override
    public String getComponentName() {

        return METRICBEAT.toLowerCase();
    }

    @Override
    protected Path getInstancesPath() {

        return getConfigPath();
    }

    @Override
    public void validate() {

        loadDefaults(new HashMap<>());
        super.validate();
    }

    /**
     * Finalize Metricbeat rendering.
     *
     */
    public void completeGeneration() {

        // Registration order is the unit file with daemon-reload on change, then the config file,
        // then the enable and restart commands in the PREPARE phase, then the prepare script, then
        // the markers.
        createService();
        generateMetricbeatConfigurations();
        enableService();
        restartService();
        prepareActionScript(PREPARE_STR, PREPARE_MUSTACHE_FILE, new HashMap<>(), getComponentName());
        generateInstanceMarkers();
    }

    private void generateInstanceMarkers() {

        // The literal %s argument survives this format, giving "systemctl %s metricbeat", which
        // each later format fills with start, stop or status.
        final String command = String.format("systemctl %s %s", "%s", METRICBEAT.toLowerCase());

        final InstanceMarkerGenerator instanceMarkerGenerator = new InstanceMarkerGenerator("Default", METRICBEAT.toLowerCase());

        instanceMarkerGenerator.instanceDir(getConfigPath());
        instanceMarkerGenerator.startCommand(String.format(command, "start"));
        instanceMarkerGenerator.stopCommand(String.format(command, "stop"));
        instanceMarkerGenerator.statusCommand(String.format(command, "status"));
        // systemctl show prints MainPID=<n>, and cut keeps the text after '=' as the PID.
        instanceMarkerGenerator.pidSource(String.format("systemctl show %s -p MainPID | cut -d '=' -f2", METRICBEAT.toLowerCase()));
        instanceMarkerGenerator.sourcePattern(Current.generationContext().getDeployablePattern());

        // The second argument comes from executeActionScript for the "prepare" action, the same
        // action whose script prepareActionScript registered just before.
        instanceMarkerGenerator.generate(Current.provisioningBuilder(),
                executeActionScript("prepare", METRICBEAT));

    }

    /**
     * Check if Elasticsearch hosts are present.
     *
     * @return true if the hosts are present
     */
    private boolean isEsHostsPresent() {

        // isEmpty is true only for null or zero-length strings, so a blank string of spaces counts
        // as present.
        return !GeneratorUtil.isEmpty(elasticsearchHosts);
    }

    /**
     * Check if Logstash hosts are present.
     *
     * @return true if the hosts are present
     */
    private boolean isLsHostsPresent() {

        return !GeneratorUtil.isEmpty(logstashHosts);
    }

    /**
     * Check if Kibana host is present.
     *
     * @return true if the host is present
     */
    private boolean isKbHostPresent() {

        return !GeneratorUtil.isEmpty(kibanaHost);
    }

    /**
     * Returns the Metricbeat configuration path.
     *
     * @return path to Metricbeat configuration folder
     */
    private static Path getConfigPath() {

        return METRICBEAT_CONFIG_PATH;
    }

    /**
     * Generates the Metricbeat configuration file.
     *
     */
    private void generateMetricbeatConfigurations() {

        // Keys must match the placeholders in metricbeat.mustache.
        Map<String, String> expressions = new HashMap<>();

        // deleteUnknownFiles(false) leaves other files in /etc/metricbeat alone, and the stream
        // opened here is closed by the try-with-resources below even if rendering fails.
        OutputStream os =
                configDirectory.deleteUnknownFiles(false)
                        .artifact(METRICBEAT_FILE)
                        .permissions("rw-rw-r--")
                        .owner(ROOT_USER)
                        .group(ROOT_GROUP)
                        .getOutputStream();

        // A null or empty value falls back to the "period" default, and likewise for processes on
        // the next line.
        expressions.put("default.period", GeneratorUtil.isEmpty(period) ? getDefaultValue(METRICBEAT, "period") : period);
        expressions.put("default.processes", GeneratorUtil.isEmpty(processes) ? getDefaultValue(METRICBEAT, "processes") : processes);

        /* This an optional field, Only Kibana or ES */
        if (isKbHostPresent()) {
            // Put only when set, so without a Kibana host the key is absent from the map given to
            // the template.
            expressions.put("kibana.host", kibanaHost);
        }

        /* This is an optional field, only provide either Elasticsearch or Logstash */
        if (isEsHostsPresent()) {
            // output.endpoints receives the YAML key name itself and hosts.list the bracketed
            // list, so one template line can emit either output type.
            expressions.put("output.endpoints", "output.elasticsearch.hosts");
            expressions.put("hosts.list", elasticsearchHosts);
        }

        if (isLsHostsPresent()) {
            // Runs after the Elasticsearch branch and overwrites both keys, so Logstash wins when
            // both lists are present.
            expressions.put("output.endpoints", "output.logstash.hosts");
            expressions.put("hosts.list", logstashHosts);
        }

        expressions.put("log.level", GeneratorUtil.isEmpty(logLevel) ? getDefaultValue(METRICBEAT, "loglevel") : logLevel);
        expressions.put("log.filepath", GeneratorUtil.isEmpty(logPath) ? getDefaultValue(METRICBEAT, "logfilepath") : logPath);
        expressions.put("log.filename", GeneratorUtil.isEmpty(logFileName) ? getDefaultValue(METRICBEAT, "logfilename") : logFileName);
        // When enabled, the value is the enablelog default rather than a literal true, and when
        // disabled it is always "false"; tofiles works the same way.
        expressions.put("log.enable", enableLog ? getDefaultValue(METRICBEAT, "enablelog") : "false");
        expressions.put("log.tofiles", toFiles ? getDefaultValue(METRICBEAT, "tofiles") : "false");
        expressions.put("log.keepfiles", keepFiles == 0 ? getDefaultValue(METRICBEAT, "keepfiles") : Integer.toString(keepFiles));
        // For example, 10485760 renders as that number, while 0 renders the rotateeverybytes
        // default.
        expressions.put("log.rotateeverybytes", rotateEveryBytes == 0 ? getDefaultValue(METRICBEAT, "rotateeverybytes") : Integer.toString(rotateEveryBytes));

        // try-with-resources on the existing os variable closes both streams, and
        // getResourceAsStream resolves the template relative to this class's package.
        try (os;
             InputStream is = MetricbeatGenerator.class.getResourceAsStream(METRICBEAT_MUSTACHE_FILE)) {
            final RenderingService renderingService = ServiceProvider.get(RenderingService.class);
            renderingService.getProvider(RenderingType.MUSTACHE).render(is, expressions, os);
        } catch (IOException e) {
            // Wrapped as unchecked so generation aborts without a checked-exception signature.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Renders the Metricbeat Service Configurations.
     *
     */
    private static void createService() {

        // Passed to onFileChange of the unit artifact below, tying the systemd reload to changes
        // of that file.
        final CommandInstruction reloadSystemDInstruction = Current.provisioningBuilder()
                .command("sudo systemctl daemon-reload", "reload systemd configuration")
                .phase(Phase.INSTALL);

        // Written in the INSTALL phase, owned by root, leaving unknown files in
        // /lib/systemd/system in place.
        Current.provisioningBuilder()
                .directory(Paths.get("/lib/systemd/system"))
                .deleteUnknownFiles(false)
                .artifact(METRICBEAT_SERVICE_FILE)
                .owner(ROOT_USER)
                .group(ROOT_GROUP)
                .phase(Phase.INSTALL)
                .permissions("rw-rw-r--")
                .readFrom(MetricbeatGenerator.class.getResourceAsStream(METRICBEAT_SERVICE_TEMPLATE))
                .onFileChange(reloadSystemDInstruction);
    }

    /**
     * Enable the Metricbeat systemd unit.
     *
     * @return enable command for the Metricbeat service
     */
    private static CommandInstruction enableService() {

        // Runs in the PREPARE phase; systemctl enable makes the unit start at boot.
        return Current.provisioningBuilder()
                .command("sudo systemctl enable " + METRICBEAT.toLowerCase() + ".service", "enable systemd unit for " + METRICBEAT.toLowerCase())
                .phase(Phase.PREPARE);
    }

    /**
     * Restart the Metricbeat systemd unit.
     *
     * @return restart command for the Metricbeat service
     */
    private static CommandInstruction restartService() {

        // Also runs in the PREPARE phase, after enable in registration order, so the new
        // configuration is picked up.
        return Current.provisioningBuilder()
                .command("sudo systemctl restart " + METRICBEAT.toLowerCase(), "restart systemd unit for " + METRICBEAT.toLowerCase())
                .phase(Phase.PREPARE);
    }
}
