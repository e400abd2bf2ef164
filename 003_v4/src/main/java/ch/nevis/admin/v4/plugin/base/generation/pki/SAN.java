/*
 * Builds requirements for one subject alternative name, as a SAN node named by its value under the
 * parent store's signature.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class SAN extends BaseBuilder {

    public static final String NODE = "SAN";
    public static final String TYPE = "Type";

    private final Signature signature;

    public SAN(RequirementsAggregator aggregator, String name, Signature parent) {
        super(aggregator);
        this.signature = parent.at(NODE, name);
        // Type dns is only suggested here, so callers can still require another type.
        this.withType().suggest("dns");
    }

    public RequirementBuilder withType() {
        return newRequirementBuilder(signature.at(TYPE));
    }
}
