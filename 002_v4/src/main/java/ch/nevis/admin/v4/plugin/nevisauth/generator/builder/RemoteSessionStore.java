/*
 * Exposes remote session store settings as open requirement builders nested under a store node
 * below the caller's signature, as created by SessionCoordinator.inRemoteSessionStore. Each method
 * returns a new builder for one named child of that node. withAttribute covers settings that have
 * no dedicated method.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class RemoteSessionStore extends BaseBuilder {
	private final Signature signature;

	public RemoteSessionStore(RequirementsAggregator aggregator,
	                          Signature parentSignature) {
		super(aggregator);
		// The instance key is the fixed "default", so every store created under the same parent
		// signature uses the same node.
		this.signature = parentSignature.at("RemoteSessionStore", "default");
	}

	public RequirementBuilder withConnectionUrl() {
		return newRequirementBuilder(signature.at("ConnectionUrl"));
	}

	public RequirementBuilder withConnectionUser() {
		return newRequirementBuilder(signature.at("ConnectionUser"));
	}

	public RequirementBuilder withConnectionPassword() {
		return newRequirementBuilder(signature.at("ConnectionPassword"));
	}

	public RequirementBuilder withConnectionSchemaUser() {
		return newRequirementBuilder(signature.at("ConnectionSchemaUser"));
	}

	public RequirementBuilder withConnectionSchemaPassword() {
		return newRequirementBuilder(signature.at("ConnectionSchemaPassword"));
	}

	public RequirementBuilder withConnectionAutomaticDbSchemaSetup() {
		return newRequirementBuilder(signature.at("ConnectionAutomaticDbSchemaSetup"));
	}


	public RequirementBuilder withStoreUnauthenticatedSessions() {
		return newRequirementBuilder(signature.at("StoreUnauthenticatedSessions"));
	}

	/**
	 * An empty variable name makes charAt(0) throw StringIndexOutOfBoundsException. Any other name
	 * is used unchanged as the child key.
	 */
	public RequirementBuilder withAttribute(String variableName) {
		var attributeName = variableName.charAt(0) + variableName.substring(1);
		return newRequirementBuilder(signature.at(attributeName));
	}
}
