/*
 * Records generation requirements for one named property node nested under a caller-supplied
 * parent signature. The constructor fixes the node key and pins its Name requirement to the
 * property name. The value methods then add requirements on the Value child of that same node,
 * either as a fixed string or integer or as an open builder the caller completes.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public final class Property extends BaseBuilder {
	public static final String NODE = "Property";
	static final String NAME = "Name";
	static final String VALUE = "Value";

	private final Signature signature;


	public Property(RequirementsAggregator aggregator, String propertyName, final Signature parent) {
		super(aggregator);
		// Keyed by the property name, so properties with different names under one parent get
		// distinct signatures.
		this.signature = parent.at(NODE, propertyName);

		final RequirementBuilder nameBuilder = newRequirementBuilder(signature.at(NAME));
		nameBuilder.mustBe(propertyName);
	}


	public Property withValue(final String value) {
		return mustBe(value);
	}

	public Property mustBe(final String value) {
		final RequirementBuilder valueBuilder = newRequirementBuilder(signature.at(VALUE));
		valueBuilder.mustBe(value);
		return this;
	}

	/**
	 * Repeats the String path instead of delegating, since mustBe in this class accepts only a
	 * String.
	 */
	public Property withValue(final Integer value) {
		final RequirementBuilder valueBuilder = newRequirementBuilder(signature.at(VALUE));
		valueBuilder.mustBe(value);
		return this;
	}

	/**
	 * Returns the builder unconstrained, so the caller chooses how the Value requirement is set.
	 */
	public RequirementBuilder withValue() {
		return newRequirementBuilder(signature.at(VALUE));
	}
}
