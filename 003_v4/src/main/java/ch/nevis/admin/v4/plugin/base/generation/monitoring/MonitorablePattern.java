package ch.nevis.admin.v4.plugin.base.generation.monitoring;

import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;
import ch.nevis.admin.v4.plugin.base.generation.property.URL;

import java.util.List;

/**
 * A pattern which is monitorable. "Monitorable" means the pattern has log files, monitoring hosts,
 * a component name and an instance name
 */
public interface MonitorablePattern extends DeployablePattern {

    /**
     * @return the name of the component to which this instance belongs
     */
    String getComponentName();

    /**
     * @return the name of this instance
     */
    String getInstanceName();

    /**
     * @return the list of log files that should be monitored
     */
    List<LogFile> getLogFiles();

    /**
     * @return the URLs of the hosts to monitor
     */
    List<URL> getMonitoringHosts();
}
