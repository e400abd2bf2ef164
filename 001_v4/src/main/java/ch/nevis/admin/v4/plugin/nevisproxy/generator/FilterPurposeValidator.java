/*
 * Groups filters by their declared purpose, keeping one FilterPurposeChain per purpose, and builds
 * every chain when build is called. Filters without a purpose are ignored. addFilter must run for
 * every filter before build, because build only sees chains already collected.
 */
package ch.nevis.admin.v4.plugin.nevisproxy.generator;

import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

public class FilterPurposeValidator {

    public static final String PURPOSE = "Purpose";

    private final RequirementsAggregator aggregator;
    private Map<FilterPurpose, FilterPurposeChain> purposes = new EnumMap<>(FilterPurpose.class);
    public FilterPurposeValidator(RequirementsAggregator aggregator) {
        this.aggregator = aggregator;
    }

    public void addFilter(Signature filterSignature) {
        FilterPurpose purpose = getFilterPurpose(aggregator, filterSignature);
        if (purpose == null) {
            return;
        }

        // Only the first chain created for a purpose is kept, so later filters with that purpose
        // join it.
        purposes.putIfAbsent(purpose, new FilterPurposeChain(aggregator, purpose));
        purposes.get(purpose).add(filterSignature);
    }

    public static FilterPurpose getFilterPurpose(RequirementsAggregator aggregator, Signature filterSignature) {
        Optional<FilterPurpose> optionalPurpose = aggregator.value(filterSignature.at(PURPOSE), FilterPurpose.class);
        // Null rather than an empty Optional tells addFilter that the filter has no purpose.
        return optionalPurpose.orElse(null);
    }

    public void build() {
        for (FilterPurposeChain builder : purposes.values()) {
            builder.build();
        }
    }

}
