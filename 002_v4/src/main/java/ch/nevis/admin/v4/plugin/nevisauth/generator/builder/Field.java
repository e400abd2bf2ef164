/*
 * Maps one field, keyed by its As name under a parent signature. The constructor pins As and
 * suggests "session" as Src, and withSrc and withKey pin the source and key and return this for
 * chaining.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class Field extends BaseBuilder {
    public static final String NODE = "Field";
    private static final String SRC = "Src";
    public static final String KEY = "Key";
    public static final String AS = "As";
    private final Signature signature;

    public Field(RequirementsAggregator aggregator, String as, Signature parent) {
        super(aggregator);
        Objects.requireNonNull(as, "as must not be null");
        this.signature = parent.at(NODE, as);
        newRequirementBuilder(signature.at(AS))
                .mustBe(as);
        // Src is only suggested, so withSrc can still pin a different source on the same path.
        newRequirementBuilder(signature.at(SRC))
                .suggest("session");
    }

    public Field withSrc(String src) {
        newRequirementBuilder(signature.at(SRC))
                .mustBe(src);
        return this;
    }

    public Field withKey(String key) {
        newRequirementBuilder(signature.at(KEY))
                .mustBe(key);
        return this;
    }

}
