/*
 * Records one RADIUS input entry nested under a service signature and pins both its Type and InArg
 * requirements in the constructor. No methods follow, so all of its effect happens at
 * construction.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class RadiusInput extends BaseBuilder {
	public static final String NODE = "RadiusInput";
	static final String TYPE = "Type";
	static final String INARG = "InArg";

	private final Signature signature;


	RadiusInput(RequirementsAggregator aggregator, String type, String inarg, final Signature parent) {
		super(aggregator);
		// The node key is the plain concatenation of both arguments, so type "a" and inarg "b"
		// give the key "ab".
		signature = parent.at(NODE, type + inarg);

		final RequirementBuilder typeBuilder = newRequirementBuilder(signature.at(TYPE));
		typeBuilder.mustBe(type);

		final RequirementBuilder inargBuilder = newRequirementBuilder(signature.at(INARG));
		inargBuilder.mustBe(inarg);
	}

}
