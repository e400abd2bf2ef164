package ch.nevis.admin.v4.claimtree;

import java.util.List;

/**
 * Branches on whether an on-demand claim was requested. It has one option per outcome, or more
 * after combining.
 */
public interface OnDemandGateNode extends StepNode {

    List<OnDemandGateNodeOption> options();
}
