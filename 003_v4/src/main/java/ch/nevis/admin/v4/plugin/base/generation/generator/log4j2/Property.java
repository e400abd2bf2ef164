package ch.nevis.admin.v4.plugin.base.generation.generator.log4j2;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.NodeFactory;

/**
 * A property of the configuration, referenced in the other entries as ${name}.
 */
public class Property {
    private final String name;
    private final String value;

    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    MappingNode toNode(NodeFactory factory) {
        return factory.mapping().val("name", name).val("value", value);
    }
}
