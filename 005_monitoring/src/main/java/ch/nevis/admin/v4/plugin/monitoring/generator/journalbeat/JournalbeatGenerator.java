/*
 * Generates the Journalbeat configuration file as a BeatGenerator plugin. The constructor creates
 * the journalbeat bean, and buildJournalbeatConfiguration adds a default monitorable service if
 * none is set. validate checks the installed package version and that services exist, testing the
 * same getMonitorableServices value as the default-building step. beatYmlConfig adds the inherited
 * output and logging sections and renders the bean as UTF-8 YAML bytes.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.BeatGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Fields;
import ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat.beans.InputPath;
import ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat.beans.Journalbeat;
import ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat.beans.MonitorableService;
import ch.nevis.admin.v4.plugin.monitoring.util.VersionChecker;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;

@Plugin("Journalbeat Generator")
public class JournalbeatGenerator extends BeatGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(JournalbeatGenerator.class);
    private static final String JOURNALBEAT_COMPONENT_NAME = "journalbeat";
    private static final String JOURNALBEAT_FILE_NAME = "journalbeat.yml";
    private static final String JOURNALBEAT_SERVICE_NAME = "journalbeat";
    private final NodeConverter converter;
    private Journalbeat journalbeat;

    public JournalbeatGenerator() {
        super(Current.generationContext().getDeployablePattern());
        converter = ServiceProvider.get(NodeConverter.class);
        // The field has no initializer, so this check always passes and every new generator starts
        // with its own new Journalbeat bean.
        if (journalbeat == null) {
            this.journalbeat = new Journalbeat();
        }
    }

    @Override
    public void validate() {
        super.validate();
        VersionChecker.ensureInstalledVersion(
                VersionChecker.PackageName.JOURNALBEAT,
                getMinVersion(getVersion()),
                getMaxVersion(getVersion())
        );
        validateInputData();
    }

    public Journalbeat getJournalbeat() {
        return this.journalbeat;
    }

    /**
     * Configure journalbeat with default values.
     */
    public void buildJournalbeatConfiguration() {
        if (this.journalbeat == null) {
            throw new IllegalArgumentException();
        }
        // Existing services are left as they are; only when none are set is one default input
        // added, with no explicit paths, seek set to cursor, fields_under_root from the inherited
        // defaults and a fields type of syslog.
        if (this.journalbeat.getMonitorableServices() == null) {
            this.journalbeat.withPaths(new MonitorableService().addInputPath(new InputPath()
                    .withPaths(null).withSeek("cursor")
                    .withFieldsUnderRoot(getDefaultValue().getFieldsUnderRoot())
                    .withFields(new Fields().withType("syslog"))
            ));
        }
    }

    @Override
    protected byte[] beatYmlConfig() {
        // Output and logging are rebuilt on each call and overwrite the values from any earlier
        // call.
        journalbeat
                .withOutput(buildBeatOutput())
                .withLogging(buildBeatLogging());
        String journalbeatYml = converter.getString(journalbeat.toNode());
        // Encoded as UTF-8.
        return journalbeatYml.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected String getServiceName() {
        // The service name is the same string as the component name, while Heartbeat uses a
        // separate heartbeat-elastic service name.
        return JOURNALBEAT_SERVICE_NAME;
    }

    /**
     * Unlike the Heartbeat check, this runs whether or not a variable resolver exists, and it only
     * tests that services are set, not what they contain.
     */
    private void validateInputData() {
        if (journalbeat == null || journalbeat.getMonitorableServices() == null) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                    .detail("At least one 'monitor' instance exists.")
                    .build();
        }
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    @Override
    public String getComponentName() {
        return JOURNALBEAT_COMPONENT_NAME;
    }

    @Override
    protected Path getInstancesPath() {
        // Resolves to /etc/journalbeat.
        return Paths.get("/etc", JOURNALBEAT_COMPONENT_NAME);
    }

    @Override
    protected String getBeatFileName() {
        return JOURNALBEAT_FILE_NAME;
    }
}
