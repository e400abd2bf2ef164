/*
 * Records configuration requirements for one session cache under a session coordinator's
 * signature. The constructor fixes the cache's signature and name; later calls add requirements
 * beneath it through the shared aggregator, either with a fixed value or via an open
 * RequirementBuilder for the caller.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class SessionCache extends BaseBuilder {
    public static final String NODE = "SessionCache";

    private static final String NAME = "Name";
    private static final String FAIL_SAFE = "FailSafe";
    private static final String SIZE = "Size";
    private static final String MAX_LIFETIME = "MaxLifetime";
    private static final String INACTIVE_TIMEOUT = "InactivityTimeout";

    private final Signature signature;

    public SessionCache(final RequirementsAggregator aggregator, final String name, final Signature sessionCoordinatorSignature) {
        super(aggregator);
        // Checked first because the name both locates the cache node and becomes the Name value.
        Objects.requireNonNull(name, "name must not be null");

        signature = sessionCoordinatorSignature.at(NODE, name);

        newRequirementBuilder(signature.at(NAME)).mustBe(name);
    }

    public SessionCache withFailSafe(final boolean failSafe) {
        newRequirementBuilder(signature.at(FAIL_SAFE)).mustBe(failSafe);
        return this;
    }

    public SessionCache withSize(final String size) {
        newRequirementBuilder(signature.at(SIZE)).mustBe(size);
        return this;
    }

    /**
     * Returns the builder itself, not this SessionCache, so the caller supplies the value and
     * chaining ends here.
     */
    public RequirementBuilder withInactivityTimeout() {
        return newRequirementBuilder(signature.at(INACTIVE_TIMEOUT));
    }

    public RequirementBuilder withMaxLifetime() {
        return newRequirementBuilder(signature.at(MAX_LIFETIME));
    }

    /**
     * Shares this cache's aggregator and signature, so property requirements land under this
     * cache.
     */
    public Property addProperty(final String name) {
        return new Property(aggregator, name, signature);
    }
}
