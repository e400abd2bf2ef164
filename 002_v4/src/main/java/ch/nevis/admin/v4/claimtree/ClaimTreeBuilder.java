/*
 * Builds a decision tree from an ordered list of steps by tracking, along each path, which claims
 * are set and which on-demand claims were requested or not. A plain step becomes a node with a
 * success and a failure branch; a step with an on-demand claim not yet decided becomes a gate that
 * branches on that claim. Configure with step, error and done, then call constructTree; only after
 * that may compactTree, printTree, printMermaid or getRoot be used, since they all work from root.
 * compactTree then replaces equal subtrees with one shared node, so the result can be a graph.
 */
package ch.nevis.admin.v4.claimtree;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class ClaimTreeBuilder {

    private List<Step> steps = new ArrayList<>();
    private StepNode root;
    /**
     * Default end nodes: error needs userid unset, done needs userid set, and both set last. One
     * instance of each is reused as the end target on every path.
     */
    private StepNode error = new ClaimsStepNodeImpl(new SimpleStep("error").ifNotSet("userid").sets("last"));
    private StepNode done = new ClaimsStepNodeImpl(new SimpleStep("done").ifSet("userid").sets("last"));
    /**
     * Canonical nodes kept by compactNode; a later node that one of these accepts in combine is
     * replaced by it. The list is not cleared between compactTree calls.
     */
    private List<StepNode> compactedNodes = new ArrayList<>();

    public ClaimTreeBuilder step(Step step) {
        this.steps.add(step);
        return this;
    }

    /**
     * Must be called before constructTree, since nodes built earlier keep a reference to the end
     * node that existed then.
     */
    public ClaimTreeBuilder error(Step step) {
        this.error = new ClaimsStepNodeImpl(step);
        return this;
    }

    public ClaimTreeBuilder done(Step step) {
        this.done = new ClaimsStepNodeImpl(step);
        return this;
    }

    public void constructTree() {
        if (steps.isEmpty()) {
            return;
        }

        // The first added step is always the root, whether or not its conditions hold. This list
        // is a view backed by steps, so the construct methods copy it before removing anything.
        List<Step> stepsLeft = this.steps.subList(1, this.steps.size());

        // The root starts from an empty state with no claims set and nothing requested.
        root = constructNodeForStep(steps.get(0), stepsLeft, new ClaimsState());
    }

    private StepNode constructNodeForStep(Step step, List<Step> stepsLeft, ClaimsState state) {
        if (step.onDemand().isPresent()) {
            return constructNodeForOnDemandStep(step, stepsLeft, state);
        } else {
            return constructNodeForSimpleStep(step, stepsLeft, state);
        }
    }

    private StepNode constructNodeForSimpleStep(Step step, List<Step> stepsLeft, ClaimsState state) {
        ClaimsStepNode node = new ClaimsStepNodeImpl(step);

        // The success branch assumes every claim in step.sets() is now set.
        ClaimsState afterSuccessState = state.afterSuccess(step);

        // Picks the first remaining step that is callable and still adds a claim. Example: steps
        // login (sets userid), mfa (ifSet userid, sets mfa); after login succeeds the state is
        // {userid}, so mfa is chosen.
        Optional<Step> onSuccessStep = chooseNextStep(stepsLeft, afterSuccessState);

        if (onSuccessStep.isPresent()) {
            // work on a copy so the caller's list of remaining steps stays untouched
            List<Step> steps = new ArrayList<>(stepsLeft);
            steps.remove(onSuccessStep.get());

            StepNode onSuccessNode = constructNodeForStep(onSuccessStep.get(), steps, afterSuccessState);
            node.onSuccess(onSuccessNode);
        } else {
            // No remaining step would add anything, so the path ends at done.
            node.onSuccess(done);
        }

        // Failure ends at error if the step does not continue on failure or if, from the state
        // before this step, the remaining steps cannot set every requested claim.
        if (!step.continueOnFailure() || !state.canSucceed(stepsLeft)) {
            node.onFailure(error);
        } else {
            // A failed step adds no claims, so the failure branch starts from an unchanged copy of
            // the incoming state.
            ClaimsState afterFailureState = ClaimsState.copy(state);
            Optional<Step> onFailureStep = chooseNextStep(stepsLeft, afterFailureState);

            if (onFailureStep.isPresent()) {
                List<Step> steps = new ArrayList<>(stepsLeft);
                steps.remove(onFailureStep.get());

                StepNode onFailureNode = constructNodeForStep(onFailureStep.get(), steps, afterFailureState);
                node.onFailure(onFailureNode);
            } else {
                node.onFailure(error);
            }
        }

        return node;
    }

    // TODO check: what about when the onDemand claim is also an in-step
    // claim production for that same node?
    private StepNode constructNodeForOnDemandStep(Step step, List<Step> stepsLeft, ClaimsState state) {
        String onDemandClaim = step.onDemand().get();

        // The claim was already decided as requested higher up on this path, so no second gate is
        // built and the step is treated as a plain step.
        if (state.isRequested(onDemandClaim)) {
            return constructNodeForSimpleStep(step, stepsLeft, state);
        } else {
            // The requested option runs this same step under a state that marks the claim
            // requested; the not-requested option skips the step, and canCall then rejects every
            // step gated on the same claim.
            OnDemandGateNodeImpl gate = OnDemandGateNodeImpl.forClaim(onDemandClaim);

            ClaimsState onRequestedState = ClaimsState.copy(state);
            onRequestedState.requested(onDemandClaim);

            // Passing the same step back into constructNodeForStep lands in the isRequested branch
            // above, so this option becomes a plain step node.
            gate.addOption(constructNodeForStep(step, stepsLeft, onRequestedState), true);

            ClaimsState onNotRequestedState = ClaimsState.copy(state);
            onNotRequestedState.notRequested(onDemandClaim);

            Optional<Step> onNotRequestedStep = chooseNextStep(stepsLeft, onNotRequestedState);

            if (onNotRequestedStep.isPresent()) {
                List<Step> steps = new ArrayList<>(stepsLeft);
                steps.remove(onNotRequestedStep.get());

                gate.addOption(constructNodeForStep(onNotRequestedStep.get(), steps, onNotRequestedState), false);
            } else {
                // Nothing else is callable when the claim is not requested, so that option ends at
                // done.
                gate.addOption(done, false);
            }

            return gate;
        }
    }

    /**
     * The order of stepsLeft is the priority: the first callable step that would add a claim wins,
     * and later matches are never considered.
     */
    private Optional<Step> chooseNextStep(List<Step> stepsLeft, ClaimsState state) {
        for (Step step : stepsLeft) {
            if (state.canCall(step) && state.shouldCall(step)) {
                return Optional.of(step);
            }
        }

        return Optional.empty();
    }

    public void printTree(PrintStream out) {
        StringBuilder builder = new StringBuilder();
        root.printTree(builder, "");

        out.println(builder.toString());
    }

    public void printMermaid(PrintStream out) {
        out.println(new MermaidPrinter().print(root));
    }

    public void compactTree() {
        this.root = compactNode(root);
    }

    /**
     * Works bottom-up: children are replaced by their canonical nodes first, because step node
     * equality compares children by identity. Example: two leaves with the same Step, both going
     * to done and error, are equal, so the second is replaced by the first. A gate for the same
     * claim absorbs the other gate's options into the canonical gate.
     */
    private StepNode compactNode(StepNode node) {
        node.visitChildren(this::compactNode);

        for (StepNode compacted : compactedNodes) {
            if (compacted.combine(node)) {
                return compacted;
            }
        }

        compactedNodes.add(node);

        return node;
    }

    public StepNode getRoot() {
        return root;
    }
}
