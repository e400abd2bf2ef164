/*
 * Targets one custom field within the events data section. The constructor only fixes the field's
 * path, keyed by its sanitized name under the given parent signature, and records no requirement.
 * Value and Format are left to the caller through the returned RequirementBuilders.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.core.api.util.Utils;
import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class CustomField extends BaseBuilder {
    public static final String NODE = "CustomField";
    private static final String VALUE = "Value";
    private static final String FORMAT = "Format";
    private final Signature signature;

    public CustomField(RequirementsAggregator aggregator, String name, Signature eventsDataSignature) {
        super(aggregator);
        Objects.requireNonNull(name, "name must not be null");
        // Null is rejected before sanitizing, and only the sanitized form is used as the node key.
        final String sanitizedName = Utils.sanitize(name);
        this.signature = eventsDataSignature.at(NODE, sanitizedName);
    }

    public RequirementBuilder withValue() {
        return newRequirementBuilder(signature.at(VALUE));
    }

    public RequirementBuilder withFormat() {
        return newRequirementBuilder(signature.at(FORMAT));
    }


}
