/*
 * Top-level builder for a RADIUS service keyed by the domain name. Secret, Stateless and
 * ListenAddress come back as open requirement builders. Inputs are recorded at once and the
 * service is returned for chaining. Responses are returned as nested builders so their conditions
 * and attributes can be added.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class RadiusService extends BaseBuilder {
	public static final String NODE = "RadiusService";
	private static final String SECRET = "Secret";
	private static final String STATELESS = "Stateless";
	private static final String LISTEN_ADDRESS = "ListenAddress";

	private final Signature signature;

	public RadiusService(RequirementsAggregator aggregator, String domainName) {
		super(aggregator);
		this.signature = Signature.of(NODE, domainName);
	}


	public RequirementBuilder withSecret() {
		return newRequirementBuilder(signature.at(SECRET));
	}

	public RequirementBuilder withStateless() {
		return newRequirementBuilder(signature.at(STATELESS));
	}

	public RequirementBuilder withListenAddress() {
		return newRequirementBuilder(signature.at(LISTEN_ADDRESS));
	}

	/**
	 * The RadiusInput is discarded because its constructor has already recorded both requirements.
	 * Returning this lets several inputs be chained.
	 */
	public RadiusService withInput(String type, String inarg) {
		new RadiusInput(aggregator, type, inarg, signature);
		return this;
	}

	public RadiusResponse withResponse(String code) {
		return new RadiusResponse(aggregator, code, signature);
	}

}
