/*
 * Records a reference to a property by name. The constructor rejects a null name, nests a node
 * keyed by that name under the parent signature and pins its Name requirement to the same string.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

import java.util.Objects;

public class PropertyRef extends BaseBuilder {
	public static final String NODE = "PropertyRef";
	static final String NAME = "Name";

	public PropertyRef(RequirementsAggregator aggregator, String name, final Signature parent) {
		super(aggregator);

		Objects.requireNonNull(name, "name must not be null");

		// The signature is only a local, so nothing more can be added after construction.
		final Signature signature = parent.at(NODE, name);

		final RequirementBuilder nameBuilder = newRequirementBuilder(signature.at(NAME));
		nameBuilder.mustBe(name);
	}
}
