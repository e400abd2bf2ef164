/*
 * Gate for one on-demand claim, holding a list of options that each tag a child node as reached
 * when the claim is requested or not requested, together with the claims that child requires. The
 * gate's own required claims are the intersection over its options, so only claims needed on every
 * branch remain. During compaction, combine folds another gate on the same claim into this one by
 * merging matching options and appending the rest.
 */
package ch.nevis.admin.v4.claimtree;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

class OnDemandGateNodeImpl implements OnDemandGateNode {

    private List<OnDemandGateNodeOption> options = new ArrayList<>();
    /**
     * The claim this gate decides on; it is also the gate's name.
     */
    private String requestedClaim;
    private Set<String> requiredClaims;

    /**
     * The only place the claim is set; a gate made any other way has a null claim.
     */
    public static OnDemandGateNodeImpl forClaim(String claim) {
        OnDemandGateNodeImpl gate = new OnDemandGateNodeImpl();
        gate.requestedClaim = claim;
        return gate;
    }

    /**
     * The option takes the required claims of the child at the moment it is added; they are
     * refreshed only if visitChildren later swaps in a different node.
     */
    public void addOption(StepNode node, boolean claimRequested) {
        OnDemandGateNodeOption o = new OnDemandGateNodeOption();
        o.setGateClaim(requestedClaim);
        o.setNode(node);
        o.setClaimRequested(claimRequested);
        o.setRequiredClaims(node.requiredClaims());

        this.options.add(o);
    }

    public List<OnDemandGateNodeOption> options() {
        return this.options;
    }

    public String getName() {
        return requestedClaim;
    }

    public void printTree(StringBuilder builder, String indent) {
        builder.append(this).append("[");

        for (OnDemandGateNodeOption o : this.options) {
            builder.append("\n").append(indent).append("  ");
            o.printTree(builder, indent + "  ");
        }

        builder.append("\n").append(indent).append("]");
    }

    public void visit(Consumer<StepNode> function) {
        for (OnDemandGateNodeOption o : this.options) {
            function.accept(o.getNode());
        }
    }

    /**
     * Required claims of an option are refreshed only when the replacement is a different
     * instance, since an unchanged node still reports the same claims.
     */
    public void visitChildren(Function<StepNode, StepNode> replaceFunction) {
        for (OnDemandGateNodeOption o : this.options) {
            StepNode newNode = replaceFunction.apply(o.getNode());

            if (newNode != o.getNode()) {
                o.setRequiredClaims(newNode.requiredClaims());
                o.setNode(newNode);
            }
        }

        // clear requiredClaims to force re-computation
        this.requiredClaims = null;
    }

    /**
     * Intersection over options: {userid, a} and {userid} give {userid}. With no options the
     * result stays null.
     */
    public Set<String> requiredClaims() {
        if (this.requiredClaims == null) {
            for(OnDemandGateNodeOption o : this.options) {
                    if (this.requiredClaims == null) {
                        this.requiredClaims = new LinkedHashSet<>(o.getRequiredClaims());
                    } else {
                        this.requiredClaims.retainAll(o.getRequiredClaims());
                    }
            }
        }

        return this.requiredClaims;
    }

    /**
     * Accepts only a gate of the same class and the same claim. An option matching on both the
     * requested flag and the identical node narrows the matching option's required claims by
     * intersection; any other option is appended. Example: ours (requested to X, requires {userid,
     * a}) and theirs (requested to X, requires {userid}) leave one option requiring {userid}.
     */
    public boolean combine(StepNode other) {
        if (other instanceof OnDemandGateNodeImpl) {
            OnDemandGateNodeImpl otherGate = (OnDemandGateNodeImpl)other;

            if (! otherGate.requestedClaim.equals(requestedClaim)) {
                return false;
            }

            for (OnDemandGateNodeOption oo : otherGate.options) {
                boolean foundMatch = false;
                for (OnDemandGateNodeOption o : this.options) {
                    if (o.getClaimRequested() == oo.getClaimRequested() && o.getNode() == oo.getNode()) {
                        o.getRequiredClaims().retainAll(oo.getRequiredClaims());
                        foundMatch = true;
                        break;
                    }
                }

                if (!foundMatch) {
                    this.options.add(oo);
                }
            }

            // clear requiredClaims to force re-computation
            this.requiredClaims = null;

            // Always true once the claim matches, so compactNode then uses this gate in place of
            // the other.
            return true;
        }

        return false;
    }

    public String toString() {
        return this.requestedClaim + " requested?";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OnDemandGateNodeImpl gateNode = (OnDemandGateNodeImpl) o;
        // The option class does not override equals, so the lists match only when they hold the
        // same option objects in the same order.
        return Objects.equals(options, gateNode.options) &&
                Objects.equals(requestedClaim, gateNode.requestedClaim);
    }

    @Override
    public int hashCode() {
        return Objects.hash(options, requestedClaim);
    }
}
