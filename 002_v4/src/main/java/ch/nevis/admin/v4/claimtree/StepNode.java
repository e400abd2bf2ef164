/*
 * Node of the built graph that prints itself, lets children be replaced, reports the claims
 * required below it, and may absorb an equal node.
 */
package ch.nevis.admin.v4.claimtree;

import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

public interface StepNode {

    String getName();

    void printTree(StringBuilder builder, String indent);

    void visitChildren(Function<StepNode, StepNode> replaceFunction);

    void visit(Consumer<StepNode> function);

    Set<String> requiredClaims();

    boolean combine(StepNode other);
}
