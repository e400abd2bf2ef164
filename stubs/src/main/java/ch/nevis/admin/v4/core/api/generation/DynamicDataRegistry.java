// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.generation;

import ch.nevis.admin.v4.core.api.node.Node;

public interface DynamicDataRegistry {

    void addNode(String key, String id, Node data);

    void addObject(String key, String id, Node meta, Object value);
}
