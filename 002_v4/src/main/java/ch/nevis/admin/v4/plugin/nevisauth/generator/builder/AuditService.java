/*
 * Declares an audit service keyed by its class name at the top level of the signature tree and
 * pins its class attribute to that same name. It hands out Property builders nested under that
 * node, all recording into the same aggregator.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class AuditService extends BaseBuilder {
    public static final String NODE = "AuditService";
    public static final String CLASS = "class";
    private final Signature signature;

    public AuditService(RequirementsAggregator aggregator, String className) {
        super(aggregator);
        this.signature = Signature.of(NODE, className);
        newRequirementBuilder(signature.at(CLASS))
                .mustBe(className);
    }

    public Property addProperty(String name) {
        return new Property(aggregator, name, signature);
    }
}
