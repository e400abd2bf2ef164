/*
 * Records one attribute of a RADIUS response. It is keyed by its type under the response
 * signature, pins the Type requirement to that type and exposes the Value requirement as an open
 * builder.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class RadiusAttribute extends BaseBuilder {
	public static final String NODE = "RadiusAttribute";
	static final String TYPE = "Type";
	static final String VALUE = "Value";

	private final Signature signature;


	/**
	 * Package-private; RadiusResponse.withAttribute is the shown way to create one.
	 */
	RadiusAttribute(RequirementsAggregator aggregator, String type, final Signature parent) {
		super(aggregator);
		signature = parent.at(NODE, type);

		final RequirementBuilder typeBuilder = newRequirementBuilder(signature.at(TYPE));
		typeBuilder.mustBe(type);
	}

	public RequirementBuilder withValue() {
		return newRequirementBuilder(signature.at(VALUE));
	}
}
