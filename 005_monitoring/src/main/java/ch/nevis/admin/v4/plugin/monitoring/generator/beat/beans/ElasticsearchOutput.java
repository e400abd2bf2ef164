package ch.nevis.admin.v4.plugin.monitoring.generator.beat.beans;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;

/**
 * Output Elasticsearch configuration.
 */
public class ElasticsearchOutput extends Output<ElasticsearchOutput> {
    private String index;

    /**
     * Gets the index of the output.
     * @return output index
     */
    public String getIndex() {
        return index;
    }

    /**
     * Sets the index of the output.
     * @param index output index
     * @return this
     */
    public ElasticsearchOutput withIndex(String index) {
        this.index = index;
        return this;
    }

    @Override
    public Node toNode() {
        // The base keys come first. The index is added only when it is set, and an index alone
        // makes the node non-empty, so Beat still writes the output block.
        MappingNode doc = (MappingNode)super.toNode();
        if (index != null) doc.val("index", index);
        return doc;
    }
}
