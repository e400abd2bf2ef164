package ch.nevis.admin.v4.claimtree;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The set itself holds the claims already set on this path. The two extra sets track on-demand
 * claims known to be requested or not requested.
 */
public class ClaimsState extends LinkedHashSet<String> {

    private Set<String> requestedClaims = new LinkedHashSet<>();
    private Set<String> notRequestedClaims = new LinkedHashSet<>();

    public ClaimsState afterSuccess(Step step) {
        ClaimsState cs = ClaimsState.copy(this);

        cs.addAll(step.sets());

        return cs;
    }

    public static ClaimsState copy(ClaimsState other) {
        ClaimsState cs = new ClaimsState();
        cs.addAll(other);
        cs.requestedClaims.addAll(other.requestedClaims);
        cs.notRequestedClaims.addAll(other.notRequestedClaims);

        return cs;
    }

    // TODO what about when only some onDemand claims are requested?
    // TODO what has a higher priority: ifNotSet rule or ifSet rule?
    // TODO will only consider whether onDemand is needed when at least one other thing is not set.
    public boolean shouldCall(Step step) {
        // A step is worth calling only if it adds at least one new claim. A step with empty sets()
        // is never chosen.
        return step.sets().stream().anyMatch(p -> !this.contains(p));
    }

    public void requested(String claim) {
        this.requestedClaims.add(claim);
        // requested and notRequested exclude each other, so each call clears the claim from the
        // other set.
        this.notRequestedClaims.remove(claim);
    }

    public boolean isRequested(String claim) {
        return this.requestedClaims.contains(claim);
    }

    public void notRequested(String claim) {
        this.requestedClaims.remove(claim);
        this.notRequestedClaims.add(claim);
    }

    public boolean isNotRequested(String claim) {
        return this.notRequestedClaims.contains(claim);
    }

    public boolean canCall(Step step) {
        // TODO should be able to merge the errors and dones and so on.
        // TODO don't forget the simplifier for ifSet(A and B) if ifSet(A) if
        // TODO ifSet(B) if ...


        if (!this.containsAll(step.ifSet())) {
            return false;
        } else if (!Collections.disjoint(this, step.ifNotSet())) {
            return false;
        }

        if (step.onDemand().isPresent()) {
            String onDemandClaim = step.onDemand().get();

            if (this.isNotRequested(onDemandClaim)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Makes one optimistic pass in list order and assumes every callable step succeeds. A step
     * that only becomes callable through a later step's claims is not counted.
     */
    public boolean canSucceed(List<Step> stepsLeft) {
        ClaimsState claimsProspect = ClaimsState.copy(this);

        for (Step step : stepsLeft) {
            if (claimsProspect.canCall(step)) {
                claimsProspect.addAll(step.sets());
            }
        }

        // Only requested claims count. With none requested, this is always true.
        return claimsProspect.containsAll(this.requestedClaims);

    }

}
