/*
 * Exposes the connection and session-storage settings of a remote out-of-context data store as
 * open requirement builders. It keeps no signature of its own. Every method builds a fresh root
 * signature from the node name plus the setting name, so the signatures depend only on the setting
 * name and never on the instance.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

public class RemoteOutOfContextDataStore extends BaseBuilder {
	public static final String NODE = "RemoteOutOfContextDataStore";

	public RemoteOutOfContextDataStore(RequirementsAggregator aggregator) {
		super(aggregator);
	}

	public RequirementBuilder withConnectionUrl() {
		// The setting name is the second part of the root signature. RemoteSessionStore instead
		// nests it below its own node with at().
		var varSignature = Signature.of(NODE, "ConnectionUrl");
		return newRequirementBuilder(varSignature);
	}

	public RequirementBuilder withConnectionUser() {
		var varSignature = Signature.of(NODE, "ConnectionUser");
		return newRequirementBuilder(varSignature);
	}

	public RequirementBuilder withConnectionPassword() {
		var varSignature = Signature.of(NODE, "ConnectionPassword");
		return newRequirementBuilder(varSignature);
	}

	public RequirementBuilder withConnectionSchemaUser() {
		var varSignature = Signature.of(NODE, "ConnectionSchemaUser");
		return newRequirementBuilder(varSignature);
	}

	public RequirementBuilder withConnectionSchemaPassword() {
		var varSignature = Signature.of(NODE, "ConnectionSchemaPassword");
		return newRequirementBuilder(varSignature);
	}

	public RequirementBuilder withConnectionAutomaticDbSchemaSetup() {
		var varSignature = Signature.of(NODE, "ConnectionAutomaticDbSchemaSetup");
		return newRequirementBuilder(varSignature);
	}

	public RequirementBuilder withStoreUnauthenticatedSessions() {
		var varSignature = Signature.of(NODE, "StoreUnauthenticatedSessions");
		return newRequirementBuilder(varSignature);
	}

	/**
	 * Covers settings that have no dedicated method, and the rebuilt name equals the input. An
	 * empty name makes charAt(0) throw StringIndexOutOfBoundsException, and a null one throws
	 * NullPointerException.
	 */
	public RequirementBuilder withAttribute(String variableName) {
		var attributeName = variableName.charAt(0) + variableName.substring(1);
		var varSignature = Signature.of(NODE, attributeName);
		return newRequirementBuilder(varSignature);
	}

}
