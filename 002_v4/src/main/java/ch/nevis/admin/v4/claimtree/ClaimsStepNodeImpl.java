/*
 * Holds one step and its success and failure successors, prints them as an indented text tree, and
 * lets compaction swap its children. It caches the claims required along its subtree and clears
 * that cache whenever children are replaced. Two nodes are equal only when they share the same
 * Step object and the same child instances, which is what lets bottom-up compaction merge
 * identical subtrees.
 */
package ch.nevis.admin.v4.claimtree;

import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

class ClaimsStepNodeImpl implements ClaimsStepNode {

    private final Step step;
    private StepNode onSuccess;
    private StepNode onFailure;
    /**
     * Cached result of requiredClaims; null means not yet computed. Only visitChildren clears it.
     */
    private Set<String> requiredClaims;

    public ClaimsStepNodeImpl(Step step) {
        this.step = step;
    }

    public String getName() {
        return this.step.getName();
    }

    public Step step() {
        return step;
    }

    public void onSuccess(StepNode node) {
        this.onSuccess = node;
    }

    public StepNode onSuccess() {
        return this.onSuccess;
    }

    public void onFailure(StepNode node) {
        this.onFailure = node;
    }

    public StepNode onFailure() {
        return this.onFailure;
    }

    public String toString() {
        return this.step.toString();
    }

    /**
     * Never merges anything: it accepts only an equal node, so the caller can use this node in
     * place of the other.
     */
    public boolean combine(StepNode other) {
        return this.equals(other);
    }

    /**
     * Example: step a with children done and error gives a[, then an indented onSuccess: done[...]
     * and onFailure: error[...], then the closing bracket. Each nesting level adds two spaces to
     * the indent.
     */
    public void printTree(StringBuilder builder, String indent) {
        builder.append(step.getName())
                .append("[\n")
                .append("  ").append(indent).append("onSuccess: ");

        if (onSuccess != null) {
            onSuccess.printTree(builder, indent + "  ");
        } else {
            builder.append("none");
        }

        builder.append("\n")
                .append("  ").append(indent).append("onFailure: ");

        if (onFailure != null) {
            onFailure.printTree(builder, indent + "  ");
        } else {
            builder.append("none");
        }

        builder.append("\n")
                .append(indent)
                .append("]");
    }

    /**
     * Only direct children are visited, success first; the function is not applied recursively.
     */
    public void visit(Consumer<StepNode> function) {
        if (this.onSuccess != null) {
            function.accept(this.onSuccess);
        }

        if (this.onFailure != null) {
            function.accept(this.onFailure);
        }
    }

    /**
     * The function's result replaces each child, which is how compaction rewires this node to
     * canonical children.
     */
    public void visitChildren(Function<StepNode, StepNode> replaceFunction) {
        if (this.onSuccess != null) {
            this.onSuccess = replaceFunction.apply(this.onSuccess);
        }

        if (this.onFailure != null) {
            this.onFailure = replaceFunction.apply(this.onFailure);
        }

        // reset requiredClaims to force a re-computation
        this.requiredClaims = null;
    }

    /**
     * This step's ifSet claims plus everything either child requires, computed recursively once
     * and cached. Example: ifSet {x}, success child requiring {userid}, failure child requiring
     * nothing gives {x, userid}.
     */
    public Set<String> requiredClaims() {
        if (this.requiredClaims == null) {
            this.requiredClaims = new LinkedHashSet<>(this.step.ifSet());

            if (onSuccess != null) {
                this.requiredClaims.addAll(onSuccess.requiredClaims());
            }

            if (onFailure != null) {
                this.requiredClaims.addAll(onFailure.requiredClaims());
            }
        }

        return this.requiredClaims;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ClaimsStepNode)) {
            return false;
        }

        ClaimsStepNode node = (ClaimsStepNode)other;

        // Compares by reference, not by value, so a rebuilt but identical subtree only matches
        // after its children have been canonicalised.
        return node.step() == this.step && node.onSuccess() == this.onSuccess && node.onFailure() == this.onFailure;
    }

    @Override
    public int hashCode() {
        // The hash is computed recursively through both children on each call.
        return Objects.hash(step, onSuccess, onFailure);
    }
}
