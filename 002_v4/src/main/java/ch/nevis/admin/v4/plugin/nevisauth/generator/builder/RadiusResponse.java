/*
 * Records one RADIUS response keyed by its code under the service signature and pins the Code
 * requirement. The If condition is offered as an open builder, and attribute builders are nested
 * under the response so each attribute is scoped to that code.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class RadiusResponse extends BaseBuilder {
	public static final String NODE = "RadiusResponse";
	static final String CODE = "Code";
	static final String IF = "If";

	private final Signature signature;


	RadiusResponse(RequirementsAggregator aggregator, String code, final Signature parent) {
		super(aggregator);
		signature = parent.at(NODE, code);

		final RequirementBuilder codeBuilder = newRequirementBuilder(signature.at(CODE));
		codeBuilder.mustBe(code);
	}

	public RequirementBuilder withIf() {
		return newRequirementBuilder(signature.at(IF));
	}

	/**
	 * Each call creates a new RadiusAttribute keyed by type under this response's signature.
	 */
	public RadiusAttribute withAttribute(String type) {
		return new RadiusAttribute(aggregator, type, signature);
	}
}
