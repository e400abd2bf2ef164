/*
 * Describes one REST service as a top-level node keyed by its name. The Clazz and Path settings
 * come back as open requirement builders, and each added property becomes a Property builder
 * nested under the service signature.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class RESTService extends BaseBuilder {
	public static final String NODE = "RESTService";
	private static final String CLASS_NAME = "Clazz";
	private static final String PATH = "Path";

	private final Signature signature;
	private final String name;


	public RESTService(RequirementsAggregator aggregator, String name) {
		super(aggregator);
		this.name = name;
		// Signature.of starts a root signature instead of nesting under a parent, so services are
		// told apart only by name.
		this.signature = Signature.of(NODE, this.name);

	}

	@SuppressWarnings("unused")
	public String getName() {
		return name;
	}

	public RequirementBuilder withClass() {
		return newRequirementBuilder(signature.at(CLASS_NAME));
	}

	public RequirementBuilder withPath() {
		return newRequirementBuilder(signature.at(PATH));
	}

	public Property addProperty(String name) {
		return new Property(aggregator, name, signature);
	}

}
