// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.inventory;

import java.util.Optional;

import ch.nevis.admin.v4.core.api.node.Node;

public interface AttributeResolver {

    Optional<String> resolveAttribute(String hostKey, String key);

    Optional<Node> resolveAttributeNode(String hostKey, String key);
}
