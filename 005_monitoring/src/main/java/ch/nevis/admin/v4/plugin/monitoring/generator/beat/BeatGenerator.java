/*
 * Base generator for a Beat agent: it loads Beat defaults when constructed, lets setters override
 * them, checks the resulting settings in validate, and then writes the service's files.
 * completeGeneration first renders the install, prepare and activate scripts, which registers one
 * cached command per phase in the parent class. The systemd unit, the Beat YAML file and the
 * instance markers then attach those same command instances as their change triggers. Invalid
 * settings are reported to the issue registry rather than thrown. Subclasses supply the YAML
 * bytes, component name, instances path, YAML file name and logger.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.beat;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;
import ch.nevis.admin.v4.core.api.provisioning.objects.Directory;
import ch.nevis.admin.v4.plugin.base.generation.generator.AuthorshipTracker;
import ch.nevis.admin.v4.plugin.base.generation.generator.InstanceMarkerGenerator;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;
import ch.nevis.admin.v4.plugin.monitoring.generator.AbstractGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.DefaultValue;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.ElasticsearchOutput;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Files;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.LogLevel;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Logging;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.LogstashOutput;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Output;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public abstract class BeatGenerator extends AbstractGenerator {
    private static final String USER = "root";
    private static final String GROUP = "root";
    private static final String PUBLIC_FILE_PERMISSIONS = "rw-r--r--";
    /**
     * Passed to requirementsToBean in loadDefaults together with defaultValue.
     */
    private final AuthorshipTracker authors = new AuthorshipTracker();
    /**
     * Built while the object is being constructed, so the subclass's getInstancesPath() is called
     * at that point; generateBeatYmlConfigs writes the YAML file into it.
     */
    private Directory beatConfigDirectory = Current.provisioningBuilder().directory(getInstancesPath()).deleteUnknownFiles(false);
    private String monitoringComponentName;
    private String monitoringInstanceName;
    /**
     * Both output lists start empty, and validateBeatData requires exactly one of them to be
     * non-empty.
     */
    private List<URL> elasticsearchHost = new ArrayList<>();
    private List<URL> logstashHost = new ArrayList<>();
    /**
     * The log settings below are seeded from the defaults loaded in the constructor and can then
     * be overridden by the setters.
     */
    private String beatLogFilename;
    private String beatLogFilepath;
    private int beatLogFileKeepFiles;
    private long beatLogFileRotateEveryByte;
    private LogLevel beatLogFileLogLevel;
    private String beatElasticSearchOutputIndex;

    /**
     * Stays null until setCA is first called.
     */
    private List<String> sslCertificateAuthorities;

    private DefaultValue defaultValue = new DefaultValue();

    /**
     * Null until withVersion or validate sets it.
     */
    private String version;

    public BeatGenerator(final DeployablePattern masterPattern) {
        super(masterPattern);
        // Runs after super(), so the Beat defaults are in place before any setter can override
        // them.
        loadDefaults();
    }

    @Override
    public void completeGeneration() {
        getLogger().debug("Starting completeGeneration of Beat Generator");
        // Renders .install.sh, .prepare.sh and .activate.sh with only component.servicename set.
        // The commands created here are cached by label, so the later steps attach these same
        // instances as triggers.
        prepareActionScript(new HashMap<>(), this.getServiceName());
        generateBeatSystemdConfig();
        generateBeatYmlConfigs();
        generateInstanceMarkers();
        getLogger().debug("Finished completeGeneration of Beat Generator");
    }

    @Override
    public void validate() {
        super.validate();
        // Fills the version only when withVersion or an earlier call has not set it. The default
        // is a range: getMinVersion gives 6.5.4 and getMaxVersion gives 6.8.0.
        if (version == null) {
            version = DEFAULT_VERSION;
        }
        validateBeatData();
    }

    @Override
    protected Directory getCommandDirectory() {
        // Builds a new root-owned Directory on each call, at the same instances path as
        // beatConfigDirectory. The action scripts are written here, and its absolute path is used
        // in the sudo commands that run them.
        return Current.provisioningBuilder().directory(getInstancesPath())
                .owner(USER)
                .group(GROUP)
                .deleteUnknownFiles(false);
    }

    @Override
    public CommandInstruction restartCommand() {
        // Restarts the unit named by getServiceName() during the ACTIVATE phase.
        return restartCommand(this.getServiceName());
    }

    public void setMonitoringComponentName(final String monitoringComponentName) {
        this.monitoringComponentName = monitoringComponentName;
    }

    public void setMonitoringInstanceName(final String monitoringInstanceName) {
        this.monitoringInstanceName = monitoringInstanceName;
    }

    /**
     * buildBeatOutput uses these hosts only when the Logstash list is empty.
     */
    public void setElasticsearchOutput(final List<URL> elasticsearchHost) {
        this.elasticsearchHost = elasticsearchHost;
    }

    /**
     * Any non-empty list here makes buildBeatOutput choose Logstash.
     */
    public void setLogstashOutput(final List<URL> logstashHost) {
        this.logstashHost = logstashHost;
    }

    public void setBeatLogPath(final Path beatLogPath) {
        this.beatLogFilepath = beatLogPath.toString();
    }

    public void setBeatLogFile(final String beatLogFile) {
        this.beatLogFilename = beatLogFile;
    }

    public void setBeatLogFileKeepFiles(final int numberOfFiles) {
        this.beatLogFileKeepFiles = numberOfFiles;
    }

    public void setBeatLogFileRotateEveryByte(final long bytes) {
        this.beatLogFileRotateEveryByte = bytes;
    }

    public void setBeatLogFileLogLevel(final LogLevel logLevel) {
        this.beatLogFileLogLevel = logLevel;
    }

    public void setBeatElasticSearchOutputIndexPattern(final String indexPattern) {
        this.beatElasticSearchOutputIndex = indexPattern;
    }

    public void setCA(final String certificate) {
        // The list is created lazily, so it remains null when no certificate is given. Each call
        // appends, and duplicates are kept.
        if (this.sslCertificateAuthorities == null) {
            this.sslCertificateAuthorities = new ArrayList<>();
        }
        this.sslCertificateAuthorities.add(certificate);
    }

    /**
     * Returns this so the call can be chained.
     */
    public BeatGenerator withVersion(final String version) {
        this.version = version;
        return this;
    }

    public String getVersion() {
        return this.version;
    }

    /**
     * Converts each URL with toString in list order; an empty list gives an empty array. Used for
     * both the Elasticsearch and the Logstash hosts.
     */
    private static String[] getOutputHosts(final List<URL> logstashHost) {
        final int logstashHostSize = logstashHost.size();
        final String[] settingHosts = new String[logstashHostSize];
        for (int i = 0; i < logstashHostSize; i++) {
            final URL host = logstashHost.get(i);
            settingHosts[i] = host.toString();
        }
        return settingHosts;
    }

    protected DefaultValue getDefaultValue() {
        return this.defaultValue;
    }

    protected String getMonitoringComponentName() {
        return this.monitoringComponentName;
    }

    protected String getMonitoringInstanceName() {
        return this.monitoringInstanceName;
    }

    /**
     * The component name serves as the service name, so it names the systemd unit, the
     * action-script command labels and the restart command.
     */
    protected String getServiceName() {
        return this.getComponentName();
    }

    /**
     * Primary name of the generation context's target host.
     */
    protected static String getHost() {
        return Current.generationContext().getTargetHost().getPrimaryName();
    }

    protected static boolean isEmpty(final String data) {
        return (data == null || data.isEmpty());
    }

    /**
     * Logstash is chosen whenever its list is non-empty, even if Elasticsearch hosts are also set;
     * validation reports that conflict. Otherwise Elasticsearch is used with the configured index
     * pattern.
     */
    protected Output buildBeatOutput() {
        final Output output;
        if (logstashHost.isEmpty()) {
            output = new ElasticsearchOutput().addHosts(getOutputHosts(elasticsearchHost)).withIndex(beatElasticSearchOutputIndex);
        } else {
            // The CA list may be null here.
            output = new LogstashOutput().addHosts(getOutputHosts(logstashHost)).setSslCertificateAuthorities(sslCertificateAuthorities);
        }
        return output;
    }

    protected Logging buildBeatLogging() {
        // Combines the default or overridden log path, name, retention count and rotation size;
        // logging to files is switched on every time.
        final Files files = new Files().withPath(beatLogFilepath).withName(beatLogFilename)
                .withKeepFiles(beatLogFileKeepFiles).withRotateEveryBytes(beatLogFileRotateEveryByte);
        return new Logging().withToFiles(true).withFiles(files).withLevel(beatLogFileLogLevel);
    }

    private void validateBeatData() {
        // Each check adds an ERROR issue and carries on, so several problems can be reported in
        // one pass.
        if (!elasticsearchHost.isEmpty() && !logstashHost.isEmpty()) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_SETTINGS_CONFLICTING)
                    .detail("Cannot enable both Elasticsearch and Logstash outputs.")
                    .build();
        }
        if (elasticsearchHost.isEmpty() && logstashHost.isEmpty()) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                    .detail("Output should be defined.")
                    .build();
        }
        // The threshold is 1024*1024 = 1048576 bytes, so 1048575 is flagged and 1048576 passes.
        if (beatLogFileRotateEveryByte < 1024L*1024L) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .detail("The 'rotateeverybytes' option requires at least 1MB.")
                    .build();
        }
        // The range is inclusive: 2 and 1024 pass, while 1 and 1025 are flagged.
        if (beatLogFileKeepFiles < 2 || beatLogFileKeepFiles > 1024) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .detail("The 'keepfiles' option has to be in the range of 2 to 1024 files.")
                    .build();
        }
    }

    private void loadDefaults() {
        // Reads defaults.txt relative to the concrete subclass's package, because the lookup uses
        // getClass(). The map passed here is not kept.
        loadDefaults(new HashMap<>());
        // Copies the requirements under "Beat" into defaultValue, which then seeds the log fields
        // below.
        this.aggregator.requirementsToBean(at("Beat"), this.defaultValue, authors);
        beatLogFilepath = this.defaultValue.getLogFilePath();
        beatLogFilename = this.defaultValue.getLogFileName();
        beatLogFileKeepFiles = this.defaultValue.getKeepFiles();
        beatLogFileRotateEveryByte = this.defaultValue.getRotateEveryBytes();
        // The level is upper-cased with Locale.ROOT before the enum lookup, so "info" becomes
        // INFO. A value that matches no LogLevel constant makes valueOf throw
        // IllegalArgumentException.
        beatLogFileLogLevel = LogLevel.valueOf(this.defaultValue.getLogLevel().toUpperCase(Locale.ROOT));
    }

    private void generateBeatSystemdConfig() {
        final Directory systemDDirectory = Current.provisioningBuilder().directory(Paths.get("/etc/systemd/system")).deleteUnknownFiles(false);

        // Writes <service>.service from the systemd.template resource beside the concrete class. A
        // change triggers the cached install command, the same one attached to .install.sh.
        systemDDirectory.artifact(this.getServiceName() + ".service")
                .owner(USER)
                .group(GROUP)
                .permissions(PUBLIC_FILE_PERMISSIONS)
                .readFrom(getClass().getResourceAsStream("systemd.template"))
                .onFileChange(executeActionScript("install", this.getServiceName()));
    }

    private void generateBeatYmlConfigs() {
        try {
            // A change to the YAML file triggers the cached activate command for this service.
            final OutputStream os = beatConfigDirectory.artifact(getBeatFileName())
                                .owner(USER)
                                .group(GROUP)
                                .permissions(PUBLIC_FILE_PERMISSIONS)
                                .onFileChange(executeActionScript(ACTIVATE_STR, this.getServiceName()))
                                .getOutputStream();
            // Write errors are logged and recorded in the issue registry as generation errors.
            os.write(beatYmlConfig());
        } catch (IOException e) {
            getLogger().error("cannot store to file '{}'", getBeatFileName(), e);
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_UNEXPECTED_ERROR)
                    .detail("Cannot store to file '" + getBeatFileName() + "'.")
                    .build();
        }
    }

    private void generateInstanceMarkers() {
        // Leaves a %s placeholder for the action. For a service named svc this gives "systemctl %s
        // svc", and the next lines turn it into "systemctl start svc", "systemctl stop svc" and
        // "systemctl status svc".
        final String command = String.format("systemctl %s %s", "%s", this.getServiceName());
        final InstanceMarkerGenerator instanceMarkerGenerator = new InstanceMarkerGenerator("Default", this.getServiceName());
        instanceMarkerGenerator.instanceDir(this.getInstancesPath());
        instanceMarkerGenerator.startCommand(String.format(command, "start"));
        instanceMarkerGenerator.stopCommand(String.format(command, "stop"));
        instanceMarkerGenerator.statusCommand(String.format(command, "status"));
        // systemctl show prints "MainPID=1234"; cutting at '=' and keeping field 2 leaves 1234.
        instanceMarkerGenerator.pidSource(String.format("systemctl show %s -p MainPID | cut -d '=' -f2", this.getServiceName()));
        instanceMarkerGenerator.sourcePattern(Current.generationContext().getDeployablePattern());
        // The markers use the cached prepare command as their trigger.
        instanceMarkerGenerator.generate(Current.provisioningBuilder(), executeActionScript("prepare", this.getServiceName()));
    }

    /**
     * Full contents of the Beat YAML file written by generateBeatYmlConfigs.
     */
    protected abstract byte[] beatYmlConfig();

    protected abstract Logger getLogger();

    public abstract String getComponentName();

    /**
     * Used for the YAML directory, the command directory and the instance marker directory.
     */
    protected abstract Path getInstancesPath();

    protected abstract String getBeatFileName();

}
