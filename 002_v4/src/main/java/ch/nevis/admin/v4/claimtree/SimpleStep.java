/*
 * Mutable step assembled by chained calls, each adding a claim to one of three insertion-ordered
 * sets or setting the on-demand claim or the failure flag, and returning the same object. It does
 * not override equals, so the tree builder and node equality compare steps by identity.
 */
package ch.nevis.admin.v4.claimtree;

import java.util.LinkedHashSet;
import java.util.Optional;
import java.util.Set;

public class SimpleStep implements Step {

    private final String name;
    private final Set<String> sets;
    private final Set<String> isSet;
    private final Set<String> ifNotSet;

    /**
     * Null means the step has no on-demand gate; it is exposed as an Optional.
     */
    private String onDemand;
    /**
     * Backs continueOnFailure; false by default, so by default a failed step leads to the error
     * node.
     */
    private boolean canRecover;

    public SimpleStep(String name) {
        this.name = name;
        this.sets = new LinkedHashSet<>();
        this.isSet = new LinkedHashSet<>();
        this.ifNotSet = new LinkedHashSet<>();
        this.canRecover = false;
    }

    public String getName() {
        return this.name;
    }

    public SimpleStep continueOnFailure(boolean continueOnFailure) {
        this.canRecover = continueOnFailure;
        return this;
    }

    public boolean continueOnFailure() {
        return canRecover;
    }

    public SimpleStep onDemand(String claim) {
        this.onDemand = claim;
        return this;
    }

    @Override
    public Optional<String> onDemand() {
        return Optional.ofNullable(this.onDemand);
    }

    public SimpleStep sets(String claim) {
        this.sets.add(claim);
        return this;
    }

    public Set<String> sets() {
        return this.sets;
    }

    public SimpleStep ifSet(String claim) {
        this.isSet.add(claim);
        return this;
    }

    public Set<String> ifSet() {
        return this.isSet;
    }

    public SimpleStep ifNotSet(String claim) {
        this.ifNotSet.add(claim);
        return this;
    }

    public Set<String> ifNotSet() {
        return this.ifNotSet;
    }

    public String toString() {
        return this.getName();
    }


}
