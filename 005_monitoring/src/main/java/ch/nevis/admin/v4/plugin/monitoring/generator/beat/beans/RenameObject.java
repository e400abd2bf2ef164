package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.plugin.monitoring.convertor.Convertor;

/**
 * One field of a rename processor: the field "from" is renamed to "to".
 */
public class RenameObject implements Convertor {

    private String from;
    private String to;

    public RenameObject(String from, String to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public Node toNode() {
        MappingNode doc = Convertor.getFactory().mapping();
        doc.val("from", from);
        doc.val("to", to);
        return doc;
    }
}
