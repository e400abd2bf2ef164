/*
 * Builds a Heartbeat configuration that probes hosts over TCP every five seconds, as a
 * BeatGenerator plugin. Callers pass host URLs to addMonitors, which groups them into one Monitor
 * per host with all of that host's ports, and collects them in the monitors field. validate checks
 * the installed package version and then the monitor data. beatYmlConfig puts those monitors
 * together with the inherited output and logging sections into the heartbeat bean and renders it
 * as UTF-8 YAML bytes.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat;

import ch.nevis.admin.v4.core.api.annotation.Plugin;
import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.inventory.VariableResolver;
import ch.nevis.admin.v4.core.api.issue.IssueCode;
import ch.nevis.admin.v4.core.api.issue.IssueSeverity;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.node.NodeConverter;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.BeatGenerator;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Fields;
import ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat.beans.Heartbeat;
import ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat.beans.Monitor;
import ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat.beans.Monitors;
import ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat.beans.Protocol;
import ch.nevis.admin.v4.plugin.monitoring.util.VersionChecker;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Plugin("Heartbeat Generator")
public class HeartbeatGenerator extends BeatGenerator {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(HeartbeatGenerator.class);
    private static final String HEARTBEAT_COMPONENT_NAME = "heartbeat";
    private static final String HEARTBEAT_FILE_NAME = "heartbeat.yml";
    private static final String HEARTBEAT_ELASTIC_SERVICE_NAME = "heartbeat-elastic";
    private static final String FREQUENCY_EVERY_5S = "@every 5s";
    private final NodeConverter converter;
    /**
     * Created once in the constructor and reused; each beatYmlConfig call overwrites its monitors,
     * output and logging.
     */
    private Heartbeat heartbeat;
    /**
     * Stays null until addMonitors receives at least one URL; getMonitorForURL creates it lazily,
     * and later calls keep appending to the same list.
     */
    private Monitors monitors;

    public HeartbeatGenerator() {
        super(Current.generationContext().getDeployablePattern());
        converter = ServiceProvider.get(NodeConverter.class);
        heartbeat = new Heartbeat();
    }

    @Override
    public void validate() {
        // Order is base checks, then the Heartbeat package version range taken from getVersion,
        // then the monitor data check.
        super.validate();
        VersionChecker.ensureInstalledVersion(
                VersionChecker.PackageName.HEARTBEAT,
                getMinVersion(getVersion()),
                getMaxVersion(getVersion())
        );
        validateInputData();
    }

    /**
     * Create and add monitors to generate a heartbeat.yml file.
     *
     * @param hosts URLs of the hosts to monitor
     */
    public void addMonitors(List<URL> hosts) {
        // A null list is rejected, but an empty list is accepted and adds nothing, leaving
        // monitors null.
        if (hosts == null) {
            throw new IllegalArgumentException();
        }
        addMonitorInstanceByMonitoringHosts(hosts);
    }

    @Override
    protected byte[] beatYmlConfig() {
        // monitors may still be null here; Heartbeat.toNode then leaves out the heartbeat.monitors
        // key instead of failing.
        heartbeat.withMonitors(monitors)
                .withOutput(buildBeatOutput())
                .withLogging(buildBeatLogging());
        String heartbeatYml = converter.getString(heartbeat.toNode());
        // Encoded as UTF-8.
        return heartbeatYml.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected String getServiceName() {
        return HEARTBEAT_ELASTIC_SERVICE_NAME;
    }

    /**
     * Reports one error when there are no monitors, or one error for each monitor whose component,
     * hostname or instance is empty, so two incomplete monitors yield two issues.
     */
    private void validateInputData() {
        VariableResolver variableResolver = Current.inventoryProvider().getVariableResolver();
        // Without a variable resolver in the current inventory, no monitor check runs and no issue
        // is raised.
        if (variableResolver == null) {
            return;
        }

        if (monitors == null || monitors.getMonitorList() == null || monitors.getMonitorList().isEmpty()) {
            Current.issueRegistry()
                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                    .detail("At least one 'monitor' instance exists.")
                    .build();
        } else {
            monitors.getMonitorList()
                    .forEach(monitor -> {
                        Fields fields = monitor.getFields();
                        if (isEmpty(fields.getComponent())
                                || isEmpty(fields.getHostname())
                                || isEmpty(fields.getInstance())) {

                            Current.issueRegistry()
                                    .addNewIssue(IssueSeverity.ERROR, IssueCode.GENERATION_REQUIREMENT_MISSING)
                                    .detail("Missing monitor data.")
                                    .build();
                        }
                    });
        }
    }

    @Override
    protected Logger getLogger() {
        return LOG;
    }

    @Override
    public String getComponentName() {
        return HEARTBEAT_COMPONENT_NAME;
    }

    @Override
    protected Path getInstancesPath() {
        // Resolves to /etc/heartbeat.
        return Paths.get("/etc", HEARTBEAT_COMPONENT_NAME);
    }

    @Override
    protected String getBeatFileName() {
        return HEARTBEAT_FILE_NAME;
    }

    /**
     * Groups URLs by host within this call only: for hosts a, a, b with ports 80, 443, 80 it
     * yields monitor a with ports [80, 443] and monitor b with [80]. The map is local, so a host
     * passed again in a later call gets a second monitor, and a repeated host and port within one
     * call lists that port twice.
     */
    private void addMonitorInstanceByMonitoringHosts(List<URL> monitoringHosts) {
        Map<String, Monitor> monitorMap = new HashMap<>();
        for (URL url : monitoringHosts) {
            Monitor monitor = getMonitorForURL(monitorMap, url);
            monitor.addPort(url.getPort());
        }
    }

    /**
     * Returns the monitor already made for the URL's host, or creates a TCP monitor without ports,
     * registers it in both the shared monitors list and the per-call map, and returns it for the
     * caller to add the port.
     */
    private Monitor getMonitorForURL(Map<String, Monitor> monitorMap, URL url) {
        if (monitorMap.containsKey(url.getHost())) {
            return monitorMap.get(url.getHost());
        } else {
            Monitor monitor = new Monitor()
                    .withType(Protocol.TCP)
                    .withSchedule(FREQUENCY_EVERY_5S)
                    .addHost(url.getHost())
                    .withFieldsUnderRoot(getDefaultValue().getFieldsUnderRoot())
                    .withFields(new Fields()
                            .withHostname(url.getHost())
                            .withComponent(getMonitoringComponentName())
                            .withInstance(getMonitoringInstanceName())
                            .withType(HEARTBEAT_COMPONENT_NAME));
            if (this.monitors == null) {
                this.monitors = new Monitors();
            }
            this.monitors.addMonitor(monitor);
            monitorMap.put(url.getHost(), monitor);
            return monitor;
        }
    }
}
