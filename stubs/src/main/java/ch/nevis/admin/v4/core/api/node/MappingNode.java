// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.node;

import java.util.List;
import java.util.Map;
import java.util.Set;

/** Insertion-ordered mapping; val puts or replaces (null values are kept) and returns this. */
public interface MappingNode extends Node {
    MappingNode val(String key, String value);

    MappingNode val(String key, Node value);

    MappingNode val(String key, Boolean value);

    MappingNode val(String key, Long value);

    MappingNode val(String key, Double value);

    /** Null when the key is absent. */
    Node getNode(String key);

    String getText(String key);

    Set<String> keys();

    List<Map.Entry<String, Node>> entries();

    int size();

    boolean contains(String key);

    /** The child mapping under the key, created when absent. */
    MappingNode childMapping(String key);

    /** The child sequence under the key, created when absent. */
    SequenceNode childSequence(String key);
}
