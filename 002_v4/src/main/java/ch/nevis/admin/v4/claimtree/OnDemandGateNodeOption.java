/*
 * One branch of a gate, recording the gate claim, whether it was requested, the target node and
 * the claims required to reach it. Only gate code in this package fills it through the setters,
 * and toString supplies the edge label used in Mermaid output.
 */
package ch.nevis.admin.v4.claimtree;

import java.util.Set;

public class OnDemandGateNodeOption {

    private String gateClaim;
    private StepNode node;
    private Set<String> requiredClaims;
    private boolean claimRequested;

    void printTree(StringBuilder builder, String indent) {
        builder.append(gateClaim).append(claimRequested ? "requested<br/>" : "not requested<br/>");

        // requiredClaims must be set before printing; addOption always sets it.
        if (!requiredClaims.isEmpty()) {
            builder.append("if set ").append(requiredClaims);
        }

        this.node.printTree(builder.append(" "), indent);
    }

    public String toString() {
        // Example: gate claim mfa, requested, required {userid} gives mfa requested<br/>userid
        // set; with no required claims it is just mfa requested.
        if (this.requiredClaims.isEmpty()) {
            return gateClaim + (claimRequested ? " requested" : " not requested");
        } else {
            return gateClaim + (claimRequested ? " requested<br/>" : " not requested<br/>") +
                    String.join(", ", requiredClaims) + " set";
        }
    }

    public StepNode getNode() {
        return node;
    }

    public boolean getClaimRequested() {
        return claimRequested;
    }

    public Set<String> getRequiredClaims() {
        return requiredClaims;
    }

    public String getGateClaim() {
        return gateClaim;
    }

    void setGateClaim(String gateClaim) {
        this.gateClaim = gateClaim;
    }

    void setNode(StepNode node) {
        this.node = node;
    }

    void setRequiredClaims(Set<String> requiredClaims) {
        this.requiredClaims = requiredClaims;
    }

    void setClaimRequested(boolean claimRequested) {
        this.claimRequested = claimRequested;
    }
}
