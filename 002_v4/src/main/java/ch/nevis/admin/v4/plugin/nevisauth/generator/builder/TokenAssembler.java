/*
 * Records one token assembler keyed by its name under the caller's signature and pins its Name
 * requirement. Chainable methods set the Default flag under a Selector child and the signing key
 * under a Signer child. Token specs and fields are returned as nested builders.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class TokenAssembler extends BaseBuilder {
	public static final String NODE = "TokenAssembler";
	public static final String NAME = "Name";
	public static final String SIGNER_KEY = "Key";

	private final Signature signature;


	public TokenAssembler(RequirementsAggregator aggregator,
	                      String name,
	                      Signature responseSignature) {
		super(aggregator);
		Objects.requireNonNull(name, "name must not be null");

		this.signature = responseSignature.at(NODE, name);

		final RequirementBuilder nameBuilder = newRequirementBuilder(signature.at(NAME));
		nameBuilder.mustBe(name);
	}

	public TokenAssembler asDefault(Boolean isDefault) {
		// The two at() steps put the flag two levels down, below Selector.
		newRequirementBuilder(signature.at("Selector").at("Default")).mustBe(isDefault);
		return this;
	}


	public TokenAssembler withSignerKey(String keyName) {
		newRequirementBuilder(signature.at("Signer").at(SIGNER_KEY)).mustBe(keyName);
		return this;
	}

	/**
	 * The spec keeps this signature as its parent, so fields added through it land beside fields
	 * from addField.
	 */
	public TokenSpec withTokenSpec() {
		return new TokenSpec(aggregator, signature);
	}


	/**
	 * The field sits directly under the assembler.
	 */
	public Field addField(String as) {
		return new Field(aggregator, as, signature);
	}

}
