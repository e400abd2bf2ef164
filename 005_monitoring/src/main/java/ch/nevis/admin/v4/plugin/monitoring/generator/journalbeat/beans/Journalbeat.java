/*
 * Builds the journalbeat configuration mapping. The inputs rendered by the attached
 * MonitorableService go under the key journalbeat.inputs, and Beat.buildNode then adds the shared
 * beat settings to the same mapping.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.journalbeat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Beat;

public class Journalbeat extends Beat<Journalbeat> implements Convertor {

    private MonitorableService services;

    public MonitorableService getMonitorableServices() {
        return services;
    }

    /**
     * Despite its name, this replaces the MonitorableService whose inputs toNode renders.
     */
    public Journalbeat withPaths(MonitorableService paths) {
        this.services = paths;
        return this;
    }

    @Override
    public Node toNode() {
        final MappingNode doc = Convertor.getFactory().mapping();
        if (services != null) {
            SequenceNode pathsNode = (SequenceNode) services.toNode();
            doc.val("journalbeat.inputs", pathsNode);
        }
        // The inputs entry is placed before the superclass adds its entries to doc.
        super.buildNode(doc);

        return doc;
    }
}
