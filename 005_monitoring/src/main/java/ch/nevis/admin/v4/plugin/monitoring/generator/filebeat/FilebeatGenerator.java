/*
 * Builds the filebeat.yml configuration for the current deployable. Callers pass log files to
 * addMonitorableLog, which turns each one into a Prospector and collects it in the shared
 * prospectors field. beatYmlConfig later packs those prospectors, together with output, logging
 * and processor settings, into a Filebeat bean, converts it to a node tree and returns it as UTF-8
 * bytes. validate checks the installed filebeat package against a version range and reports error
 * issues for a missing or incomplete prospector. Log files must therefore be added before validate
 * and beatYmlConfig run; otherwise validation fails and the output has no prospector key.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.filebeat;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.monitoring.LogFile;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.BeatGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Fields;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.ProcessorDropField;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.ProcessorRename;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Processors;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.RenameObject;
import ch.nevis.admin.v4.plugin.monitoring.generator.filebeat.beans.Filebeat;
import ch.nevis.admin.v4.plugin.monitoring.generator.filebeat.beans.Multiline;
import ch.nevis.admin.v4.plugin.monitoring.generator.filebeat.beans.Prospector;
import ch.nevis.admin.v4.plugin.monitoring.generator.filebeat.beans.Prospectors;
import ch.nevis.admin.v4.plugin.monitoring.util.VersionChecker;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

@Plugin("Filebeat Generator")
public class FilebeatGenerator extends BeatGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(FilebeatGenerator.class);

    private static final String FILEBEAT_COMPONENT_NAME = "filebeat";

    private static final String FILEBEAT_FILE_NAME = "filebeat.yml";

    private final NodeConverter converter = ServiceProvider.get(NodeConverter.class);

    /**
     * The same bean is reused; each beatYmlConfig call overwrites its prospectors, output, logging
     * and processors.
     */
    private Filebeat filebeat = new Filebeat();

    /**
     * Stays null until the first log file is added, and is reset to null when a null list is
     * passed. validateInputData and Filebeat.toNode both treat null as "no prospectors".
     */
    private Prospectors prospectors;

    public FilebeatGenerator() {
        // Reads the deployable pattern from Current.generationContext(), so a generation context
        // must be current when the generator is constructed.
        super(Current.generationContext().getDeployablePattern());
    }

    @Override
    public void validate() {
        super.validate();
        // The installed filebeat package is checked against the min and max bounds derived from
        // the configured version before the collected prospectors are examined.
        VersionChecker.ensureInstalledVersion(VersionChecker.PackageName.FILEBEAT,
                getMinVersion(getVersion()), getMaxVersion(getVersion()));
        validateInputData();
    }

    public void addMonitorableLog(LogFile logFile) {
        // The path is trimmed and its spaces become underscores, so " /var/log/my app.log" becomes
        // "/var/log/my_app.log"; Prospector.toNode later appends "*". The type joins component and
        // log type: component "proxy" and a type printing as "access" give "proxy-access".
        Prospector prospector = new Prospector()
                .addPath(logFile.getPath().toString().trim().replace(" ", "_"))
                .addExcludeFile(getDefaultValue().getExcludeFiles())
                .withFieldsUnderRoot(getDefaultValue().getFieldsUnderRoot())
                .withFields(new Fields()
                        .withHostname(getHost())
                        .withComponent(getMonitoringComponentName())
                        .withInstance(getMonitoringInstanceName())
                        .withType(getMonitoringComponentName().concat("-").concat(logFile.getType().toString())));

        // Multiline grouping is added only when the log file defines a regex. With negate true and
        // match "after", lines not matching the pattern are appended to the preceding matching
        // line, so a stack trace stays with the entry that starts it.
        if (logFile.getLogRegexPattern() != null) {
            Multiline multiline = new Multiline();
            multiline
                    .withPattern(logFile.getLogRegexPattern())
                    .withNegate(true)
                    .withMatch("after");

            prospector.withMultiline(multiline);
        }

        // Created lazily so that null keeps meaning "nothing added" for validation and rendering.
        if (prospectors == null) {
            prospectors = new Prospectors();
        }
        prospectors.addProspector(prospector);
    }

    /**
     * A null list discards every prospector added so far. An empty list leaves them unchanged.
     */
    public void addMonitorableLog(List<LogFile> logFiles) {
        if (logFiles != null) {
            logFiles.forEach(this::addMonitorableLog);
        } else {
            prospectors = null;
        }
    }

    @Override
    protected byte[] beatYmlConfig() {
        filebeat
                .withProspectors(prospectors)
                .withOutput(buildBeatOutput())
                .withLogging(buildBeatLogging())
                .withProcessors(buildProcessor());

        // The converter renders the node tree built by Filebeat.toNode as the YAML text.
        String filebeatYml = converter.getString(filebeat.toNode());
        // Encoded as UTF-8.
        return filebeatYml.getBytes(StandardCharsets.UTF_8);
    }

    private void validateInputData() {
        // A null or empty list yields exactly one error issue. Otherwise every prospector is
        // checked on its own, so each incomplete one adds a separate issue.
        if (prospectors == null || prospectors.getProspectorList().isEmpty()) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                    .detail("At least one 'prospector' exists.")
                    .build();
        } else {
            prospectors
                    .getProspectorList()
                    .forEach(prospector -> {
                        // Prospectors come only from addMonitorableLog, which always sets a Fields
                        // object, so fields is not null here.
                        Fields fields = prospector.getFields();
                        if (isEmpty(fields.getComponent()) || isEmpty(fields.getHostname())
                                || isEmpty(fields.getInstance()) || isEmpty(fields.getType())) {
                            Current.issueRegistry()
                                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                                    .detail("Missing prospector data.")
                                    .build();
                        }
                    });
        }
    }

    /**
     * Order matters. host.name is first moved to tempHost, then the remaining host object is
     * dropped, then tempHost is renamed to host. The result is a plain host value holding the
     * former host.name. Dropping host first would lose host.name.
     */
    protected Processors buildProcessor() {
        Processors processors = new Processors();
        processors.addProcessor(new ProcessorRename().addField(
                new RenameObject("host.name", "tempHost")));
        processors.addProcessor(new ProcessorDropField().addField("host"));
        processors.addProcessor(new ProcessorRename().addField(new RenameObject("tempHost", "host")));
        return processors;
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    @Override
    public String getComponentName() {
        return FILEBEAT_COMPONENT_NAME;
    }

    @Override
    protected Path getInstancesPath() {
        // Resolves to /etc/filebeat.
        return Paths.get("/etc", FILEBEAT_COMPONENT_NAME);
    }

    @Override
    protected String getBeatFileName() {
        return FILEBEAT_FILE_NAME;
    }
}
