/*
 * Ordered list of Heartbeat monitors whose toNode renders each monitor's mapping into one YAML
 * sequence.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat.beans;

import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Monitors implements Convertor {

    /**
     * Null until the first add; getMonitorList returns this live list or null, and the generator's
     * validation treats null the same as empty.
     */
    private List<Monitor> monitorList;

    public List<Monitor> getMonitorList() {
        return monitorList;
    }

    public Monitors addMonitor(Monitor monitor) {
        if (monitorList == null) {
            monitorList = new ArrayList<>();
        }
        monitorList.add(monitor);
        return this;
    }

    public Monitors addMonitors(Monitor... monitors) {
        if (monitorList == null) {
            monitorList = new ArrayList<>();
        }
        monitorList.addAll(Arrays.asList(monitors));
        return this;
    }

    @Override
    public Node toNode() {
        if (monitorList != null && !monitorList.isEmpty()) {
            SequenceNode list = Convertor.getFactory().sequence();
            monitorList.stream()
                    .map(Monitor::toNode)
                    .forEach(list::val);
            return list;
        } else {
            // An empty or unset list yields null rather than an empty sequence, so callers such as
            // Heartbeat.toNode must check for null.
            return null;
        }
    }
}
