/*
 * Base for builders that hand out RequirementBuilder instances, all feeding the one
 * RequirementsAggregator given at construction. Each new builder is attributed to whatever pattern
 * Current reports at the moment newRequirementBuilder is called.
 */
package ch.nevis.admin.v4.plugin.base.generation.generator;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.pattern.Pattern;
import ch.nevis.admin.v4.plugin.base.generation.generator.authors.PatternRequirementAuthor;

public abstract class BaseBuilder {

    protected static final String DUMMY = "Dummy";

    protected RequirementsAggregator aggregator;

    protected BaseBuilder(RequirementsAggregator aggregator) {
        this.aggregator = aggregator;
    }

    public RequirementBuilder newRequirementBuilder(Signature signature) {
        return new RequirementBuilder(aggregator, signature, getAuthorSafe(Current.pattern()));
    }

    /**
     * When no pattern is current, the builder gets a null author instead of failing.
     */
    private static PatternRequirementAuthor getAuthorSafe(Pattern pattern) {
        if (pattern == null) {
            return null;
        }
        return new PatternRequirementAuthor(pattern);
    }
}
