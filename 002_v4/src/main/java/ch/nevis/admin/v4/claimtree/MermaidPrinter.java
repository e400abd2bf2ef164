/*
 * Turns a node graph into Mermaid flowchart text: a graph TD header and one edge line per
 * transition, found by depth-first traversal. Nodes are identified by their hashCode; the first
 * time a node is referenced its label is attached, in square brackets for step nodes and braces
 * for gates. The visited set keeps nodes shared after compaction from being expanded twice. All
 * output and bookkeeping live in fields, so a second print on the same instance appends to the
 * first graph.
 */
package ch.nevis.admin.v4.claimtree;

import java.util.LinkedHashSet;
import java.util.Set;

public class MermaidPrinter {

    /**
     * When enabled, each step node that has conditions or effects also gets a click line with the
     * text from explainNode.
     */
    private boolean printHover = false;
    private Set<StepNode> visited = new LinkedHashSet<>();
    private StringBuilder builder = new StringBuilder("graph TD");
    private Set<StepNode> named = new LinkedHashSet<>();

    public void printHover(boolean toggle) {
        this.printHover = toggle;
    }

    private String nodeRef(StepNode node) {
        if (node instanceof ClaimsStepNode) {
            // named.add returns true only the first time, so a node is labelled once. Example:
            // 12345[login] on first use, plain 12345 afterwards.
            return node.hashCode() + (named.add(node) ? "[" + node.getName() + "]" : "");
        } else {
            return node.hashCode() + (named.add(node) ? "{" + node.getName() + "}" : "");
        }
    }

    private String mermaidOKTransition(ClaimsStepNode node) {
        // The success edge label lists the claims this step sets.
        return " -- \"success<br/>sets " + String.join(", ", node.step().sets()) + "\" --> ";
    }

    private String transition(OnDemandGateNodeOption option) {
        return " -- \"" + option + "\" --> ";
    }

    /**
     * Example: ifSet {a}, ifNotSet {b, c}, sets {d} gives " a !b, !c --> d"; a step with no
     * conditions or effects gives an empty string.
     */
    private String explainNode(ClaimsStepNode node) {
        StringBuilder builder = new StringBuilder();

        if (!node.step().ifSet().isEmpty()) {
            builder.append(" ").append(String.join(", ", node.step().ifSet()));
        }

        if (!node.step().ifNotSet().isEmpty()) {
            builder.append(" !").append(String.join(", !", node.step().ifNotSet()));
        }

        if (!node.step().sets().isEmpty()) {
            builder.append(" --> ").append(String.join(", ", node.step().sets()));
        }

        return builder.toString();
    }

    public void printMermaid(StepNode n) {
        // Marked before recursing so that a node reachable from several parents is only expanded
        // once.
        visited.add(n);

        if (n instanceof ClaimsStepNode) {
            ClaimsStepNode node = (ClaimsStepNode) n;

            // A node's outgoing edges are written before its children are expanded, so each node's
            // edges appear together.
            if (node.onSuccess() != null) {
                builder.append("\n  ").append(nodeRef(node)).append(mermaidOKTransition(node)).append(nodeRef(node.onSuccess()));
            }

            if (node.onFailure() != null) {
                builder.append("\n  ").append(nodeRef(node)).append(" -. else .-> ").append(nodeRef(node.onFailure()));
            }

            if (node.onSuccess() != null && !visited.contains(node.onSuccess())) {
                printMermaid(node.onSuccess());
            }

            if (node.onFailure() != null && !visited.contains(node.onFailure())) {
                printMermaid(node.onFailure());
            }

            String explanation = explainNode(node);
            if (printHover && explanation != null && !explanation.isEmpty()) {
                builder.append("\n  click ").append(node.hashCode()).append(" # \"").append(explanation).append("\"");
            }
        } else if (n instanceof OnDemandGateNode) {
            OnDemandGateNode node = (OnDemandGateNode) n;

            for (OnDemandGateNodeOption o : node.options()) {
                // The edge label is the option's toString, naming the gate claim, the requested
                // flag and any required claims.
                builder.append("\n  ").append(nodeRef(node)).append(transition(o)).append(nodeRef(o.getNode()));

                if (!visited.contains(o.getNode())) {
                    printMermaid(o.getNode());
                }
            }
        }
    }

    public String print(StepNode root) {
        this.printMermaid(root);
        return this.builder.toString();
    }

}
