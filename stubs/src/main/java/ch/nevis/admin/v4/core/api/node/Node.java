// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.node;

import ch.nevis.admin.v4.core.api.standin.Nodes;

/** A YAML-like tree node: a typed scalar, a mapping or a sequence. asX throws IllegalStateException on another type. */
public interface Node {
    static Node text(String text) {
        return Nodes.of(text);
    }

    static MappingNode mapping() {
        return Nodes.SERVICE.mapping();
    }

    static SequenceNode sequence() {
        return Nodes.SERVICE.sequence();
    }

    NodeType getType();

    default boolean isText() {
        return getType() == NodeType.STRING;
    }

    default boolean isBoolean() {
        return getType() == NodeType.BOOLEAN;
    }

    default boolean isLong() {
        return getType() == NodeType.LONG;
    }

    default boolean isDouble() {
        return getType() == NodeType.DOUBLE;
    }

    default boolean isMapping() {
        return getType() == NodeType.MAP;
    }

    default boolean isSequence() {
        return getType() == NodeType.SEQUENCE;
    }

    default boolean isScalar() {
        return !isMapping() && !isSequence();
    }

    /** The text of a string node, the string form of any other scalar. */
    String asText();

    String asScalar();

    Boolean asBoolean();

    Long asLong();

    Double asDouble();

    MappingNode asMapping();

    SequenceNode asSequence();
}
