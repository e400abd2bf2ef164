package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.provisioning.objects.CommandInstruction;

/**
 * Interface for generation of key and trust stores.
 */
public interface PKIProvider {

	/**
	 * @return the Store name or null if it does not generate a key store
	 */
	public default String getAutomaticStoreName() {
		// Null means no store is generated; KeyStoreBuilder overrides this with its store name.
		return null;
	}

	/**
	 * Add a restart command for a KeyStore or TrustStore.
	 */
	public default void addRestartCommand(CommandInstruction restartCommand) {
		// nothing to do per default
	}
	
	/**
	 * Implementers that produce no artifacts need not override this.
	 */
	public default void generateArtifacts() {
		// nothing to do per default
	}

}
