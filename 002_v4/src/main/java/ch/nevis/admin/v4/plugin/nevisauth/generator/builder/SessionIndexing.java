/*
 * Records session indexing as a single node with the fixed key "default" under the parent
 * signature. An Attribute requirement can be pinned through a chainable method.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

@SuppressWarnings("unused")
public class SessionIndexing extends BaseBuilder {
	public static final String NODE = "SessionIndexing";

	private final Signature signature;

	private static final String ATTRIBUTE = "Attribute";


	public SessionIndexing(RequirementsAggregator aggregator, Signature parentSignature) {
		super(aggregator);
		this.signature = parentSignature.at(NODE, "default");
		// Records a suggested value at once, so the node contributes a requirement even when
		// withAttribute is never called.
		newRequirementBuilder(signature.at("Dummy")).suggest("default");
	}

	public SessionIndexing withAttribute(String attributeName) {
		// Every call targets the same Attribute child signature.
		newRequirementBuilder(signature.at(ATTRIBUTE)).mustBe(attributeName);
		return this;
	}
}
