/*
 * Root builder for the session coordinator; its signature carries only the node name, so it has no
 * instance key. Child builders for token assemblers, key stores, session indexing and the local or
 * remote session store are created under that signature and returned to the caller. The inactivity
 * timeout, maximum lifetime and session-id pre-generation settings come back as open requirement
 * builders.
 */
package ch.nevis.admin.v4.plugin.nevisauth.generator.builder;

import ch.nevis.admin.v4.plugin.base.generation.generator.BaseBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementBuilder;
import ch.nevis.admin.v4.plugin.base.generation.generator.RequirementsAggregator;
import ch.nevis.admin.v4.plugin.base.generation.generator.Signature;

@SuppressWarnings({"unused", "initialization.fields.uninitialized"})
public class SessionCoordinator extends BaseBuilder {
	public static final String NODE = "SessionCoordinator";

	private static final String INITIAL_INACTIVITY_TIMEOUT = "SessionInitialInactivityTimeout";
	private static final String INITIAL_MAX_LIFETIME = "SessionInitialMaxLifetime";
	private static final String INACTIVITY_TIMEOUT = "SessionInactivityTimeout";
	private static final String MAX_LIFETIME = "SessionMaxLifetime";
	private static final String ID_PREGENERATE = "SessionIdPreGenerate";

	private final Signature signature;

	public SessionCoordinator(RequirementsAggregator aggregator) {
		super(aggregator);
		this.signature = Signature.of(NODE);
	}

	public TokenAssembler addTokenAssembler(String name) {
		return new TokenAssembler(aggregator, name, this.signature);
	}

	public KeyStore addKeyStore(String keyStoreName) {
		return new KeyStore(aggregator, keyStoreName, this.signature);
	}

	// Each call to this method or to inRemoteSessionStore returns a new child builder. Nothing
	// here stops both store kinds from being configured.
	public LocalSessionStore inLocalSessionStore() {
		return new LocalSessionStore(aggregator, this.signature);
	}

	public RemoteSessionStore inRemoteSessionStore() {
		return new RemoteSessionStore(aggregator, this.signature);
	}

	public SessionIndexing withSessionIndexing() {
		return new SessionIndexing(aggregator, this.signature);
	}

	// The Initial variants are separate settings from withInactivityTimeout and withMaxLifetime,
	// each with its own child signature.
	public RequirementBuilder withInitialInactivityTimeout() {
		return newRequirementBuilder(signature.at(INITIAL_INACTIVITY_TIMEOUT));
	}

	public RequirementBuilder withInactivityTimeout() {
		return newRequirementBuilder(signature.at(INACTIVITY_TIMEOUT));
	}

	public RequirementBuilder withMaxLifetime() {
		return newRequirementBuilder(signature.at(MAX_LIFETIME));
	}

	public RequirementBuilder withInitialMaxLifetime() {
		return newRequirementBuilder(signature.at(INITIAL_MAX_LIFETIME));
	}

	public RequirementBuilder withIdPregenerate() {
		return newRequirementBuilder(signature.at(ID_PREGENERATE));
	}

}
