/*
 * Builds requirements for one named argument under a parent signature. The constructor fixes the
 * argument's node and pins its Name, and withValue pins its Value; both are recorded in the
 * aggregator handed to the base builder.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class Arg extends BaseBuilder {
    public static final String NODE = "Arg";
    static final String NAME = "Name";
    static final String VALUE = "Value";
    private final Signature signature;

    public Arg(RequirementsAggregator aggregator, String name, Signature domainSignature) {
        super(aggregator);
        Objects.requireNonNull(name, "name must not be null");
        // The node is keyed by the argument name under the given signature, so two Args with the
        // same name and parent address the same Value path.
        this.signature = domainSignature.at(NODE, name);
        newRequirementBuilder(signature.at(NAME))
                .mustBe(name);
    }

    public Arg withValue(String value) {
        newRequirementBuilder(signature.at(VALUE))
                .mustBe(value);
        return this;
    }

    /**
     * This overload writes to the same Value path as the String one.
     */
    public Arg withValue(Integer value) {
        newRequirementBuilder(signature.at(VALUE))
                .mustBe(value);
        return this;
    }

}
