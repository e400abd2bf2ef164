// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.node;

import java.util.Optional;

/** YAML text to nodes and back. */
public interface NodeConverter {
    /** Empty for a document without content; IllegalStateException for text that is no valid YAML. */
    Optional<Node> getNode(String yaml);

    String getString(Node node);

    /** The flag is passed by the callers as false only; the stand-in ignores it. */
    String getString(Node node, boolean flag);
}
