/*
 * Substitutes a placeholder string inside a node tree. Text nodes get a new node with every
 * occurrence replaced, while mapping and sequence nodes are walked recursively and patched in
 * place.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.node.MappingNode;
import ch.nevis.admin.v4.core.api.node.Node;
import ch.nevis.admin.v4.core.api.node.SequenceNode;

public class NodeUtil {

    private NodeUtil() {
        // don't instantiate
    }

    /**
     * Returns the same instance for mapping, sequence and unchanged text nodes, so callers can
     * tell by identity whether a text node was rewritten; other node kinds pass through untouched.
     */
    public static Node replace(final Node node, final String placeholder, final String replacement) {
        if (node.isText()) {
            final String text = node.asText();
            if (text.contains(placeholder)) {
                final String replacedText = text.replace(placeholder, replacement);
                return Node.text(replacedText);
            } else {
                return node;
            }
        } else if (node.isMapping()) {
            final MappingNode mappingNode = node.asMapping();
            for (String key : mappingNode.keys()) {
                final Node currentNode = mappingNode.getNode(key);
                final Node patchedNode = replace(currentNode, placeholder, replacement);
                // Only a changed child is written back, because replace returns the very same
                // object when nothing matched.
                if (patchedNode != currentNode) {
                    mappingNode.val(key, patchedNode);
                }
            }
            return mappingNode;
        } else if (node.isSequence()) {
            final SequenceNode sequenceNode = node.asSequence();
            for (int i = 0; i < sequenceNode.size(); i++) {
                final Node currentNode = sequenceNode.get(i);
                final Node patchedNode = replace(currentNode, placeholder, replacement);
                if (patchedNode != currentNode) {
                    sequenceNode.set(i, patchedNode);
                }
            }
            return sequenceNode;
        }
        return node;
    }

}
