/*
 * Node that runs one step and branches on success or failure.
 */
package ch.nevis.admin.v4.claimtree;

public interface ClaimsStepNode extends StepNode {
    Step step();

    void onSuccess(StepNode node);
    StepNode onSuccess();
    void onFailure(StepNode node);
    StepNode onFailure();
}
