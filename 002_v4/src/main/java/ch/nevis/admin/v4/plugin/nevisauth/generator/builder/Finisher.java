/*
 * Creates a finisher node of a given type under a parent signature, such as the AUTH_DONE finisher
 * from AuthState, and exposes its Result attribute for further requirements.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class Finisher extends BaseBuilder {
    public static final String NODE = "Finisher";
    public static final String RESULT = "Result";
    private final Signature signature;

    public Finisher(RequirementsAggregator aggregator, String type, Signature signature) {
        super(aggregator);
        // The type string is the node key, so two finishers of the same type under one parent
        // share a Result path.
        this.signature = signature.at(NODE, type);
        // Suggests "ok" as the default result of the finisher.
        withResult().suggest("ok");
    }

    public RequirementBuilder withResult() {
        return newRequirementBuilder(signature.at(RESULT));
    }
}
