/*
 * Holds the filebeat-specific parts of the configuration, prospectors and processors, on top of
 * the shared Beat settings. toNode writes "filebeat.prospectors" and "processors" only when they
 * are set and produce a non-empty sequence. It then lets Beat.buildNode add the common keys to the
 * same mapping.
 */
package ch.nevis.admin.v4.plugin.monitoring.generator.filebeat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Beat;
import ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans.Processors;

public class Filebeat extends Beat<Filebeat> implements Convertor {

    private Prospectors prospectors;

    private Processors processors;

    public Prospectors getProspectors() {
        return prospectors;
    }

    public Processors getProcessors() {
        return processors;
    }

    public Filebeat withProspectors(Prospectors configProspectors) {
        this.prospectors = configProspectors;
        return this;
    }

    public Filebeat withProcessors(Processors configProcessors) {
        this.processors = configProcessors;
        return this;
    }

    @Override
    public Node toNode() {
        MappingNode doc = Convertor.getFactory().mapping();
        if (this.prospectors != null) {
            SequenceNode prospectorsNode = (SequenceNode) this.prospectors.toNode();
            // Prospectors.toNode returns null for an empty list, so both null and size are checked
            // before the key is written.
            if (prospectorsNode != null && prospectorsNode.size() > 0) {
                doc.val("filebeat.prospectors", prospectorsNode);
            }
        }
        if (this.processors != null) {
            SequenceNode processorsNode = (SequenceNode) getProcessors().toNode();
            if (processorsNode.size() > 0) {
                doc.val("processors", processorsNode);
            }
        }
        // Common Beat keys are added after the filebeat-specific ones, into the same document.
        super.buildNode(doc);
        return doc;
    }
}
