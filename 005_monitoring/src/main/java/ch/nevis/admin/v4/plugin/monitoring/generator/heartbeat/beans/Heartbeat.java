/*
 * Bean for the whole heartbeat.yml document: toNode writes the monitor sequence under
 * heartbeat.monitors only when it has entries, then lets the Beat base class add its shared
 * sections to the same mapping.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.heartbeat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Beat;

public class Heartbeat extends Beat<Heartbeat> implements Convertor {

    private Monitors monitors;

    public Monitors getMonitors() {
        return monitors;
    }

    public Heartbeat withMonitors(Monitors monitors) {
        this.monitors = monitors;
        return this;
    }

    @Override
    public Node toNode() {
        MappingNode doc = Convertor.getFactory().mapping();
        if (monitors != null) {
            // Monitors.toNode returns null for an empty or unset list, hence the null check before
            // size.
            SequenceNode monitorsNode = (SequenceNode) monitors.toNode();
            if (monitorsNode != null && monitorsNode.size() > 0) {
                doc.val("heartbeat.monitors", monitorsNode);
            }
        }
        super.buildNode(doc);

        return doc;
    }
}
