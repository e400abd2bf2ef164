/*
 * Records the token specification as an unkeyed child of the given signature, with a TTL setting.
 * It keeps the given signature so that fields can be added beside the spec instead of inside it.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class TokenSpec extends BaseBuilder {
	private static final String NODE = "TokenSpec";
	private static final String TTL = "Ttl";
	private final Signature signature;
	private final Signature parent;


	public TokenSpec(RequirementsAggregator aggregator, Signature responseSignature) {
		super(aggregator);
		this.signature = responseSignature.at(NODE);
		// Used only by addField; the spec's own child signature serves just the TTL setting.
		this.parent = responseSignature;
	}

	public RequirementBuilder withTTL() {
		return newRequirementBuilder(signature.at(TTL));
	}

	/**
	 * The field is keyed by src under the assembler, where TokenAssembler.addField puts it too.
	 */
	public Field addField(String src) {
		return new Field(aggregator, src, parent);
	}
}
