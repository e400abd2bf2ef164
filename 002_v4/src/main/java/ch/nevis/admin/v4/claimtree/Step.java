/*
 * The claims a step sets, those that must be set or unset before it runs, its failure handling, an
 * optional on-demand claim, and chained setters.
 */
package ch.nevis.admin.v4.claimtree;

import java.util.Optional;
import java.util.Set;

public interface Step {

    String getName();

    Set<String> sets();

    Set<String> ifSet();

    Set<String> ifNotSet();

    boolean continueOnFailure();

    Optional<String> onDemand();

    Step sets(String claim);

    Step ifSet(String claim);

    Step ifNotSet(String claim);

    Step continueOnFailure(boolean continueOnFailure);

    Step onDemand(String claim);
}
