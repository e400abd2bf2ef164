/*
 * Describes one web service as a top-level node keyed by its name. Class, URI, SSO domain and
 * stateless settings come back as open requirement builders. Properties, methods and mappings are
 * each created as builders nested under the service signature, so they belong to this service.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class WebService extends BaseBuilder {
	public static final String NODE = "WebService";
	private static final String CLASS_NAME = "Clazz";
	private static final String URI = "Uri";
	private static final String SSO_DOMAIN = "SSODomain";
	private static final String STATELESS = "Stateless";

	private final Signature signature;
	private final String name;


	public WebService(RequirementsAggregator aggregator, String name) {
		super(aggregator);
		this.name = name;
		// Signature.of starts a root signature, so web services are told apart only by name.
		this.signature = Signature.of(NODE, this.name);

	}

	@SuppressWarnings("unused")
	public String getName() {
		return name;
	}

	public RequirementBuilder withClass() {
		return newRequirementBuilder(signature.at(CLASS_NAME));
	}

	public RequirementBuilder withUri() {
		return newRequirementBuilder(signature.at(URI));
	}

	public RequirementBuilder withSSODomain() {
		return newRequirementBuilder(signature.at(SSO_DOMAIN));
	}

	public RequirementBuilder withStateless() {
		return newRequirementBuilder(signature.at(STATELESS));
	}

	public Property addProperty(String name) {
		return new Property(aggregator, name, signature);
	}

	public Method addMethod(String method) {
		return new Method(aggregator, method, signature);
	}

	/**
	 * Both ends of the mapping are passed through unchanged, together with the service signature.
	 */
	public Mapping addMapping(String from, String to) {
		return new Mapping(aggregator, from, to, signature);
	}
}
