// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.node;

/** Ordered list of nodes. */
public interface SequenceNode extends Node, Iterable<Node> {
    SequenceNode add(Node node);

    /** Appends the value as node (String, Boolean, Integer/Long, Float/Double, Node); a collection appends each element. */
    SequenceNode val(Object value);

    Node get(int index);

    void set(int index, Node node);

    int size();

    boolean isEmpty();
}
