package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.pattern.DeployablePattern;

import java.util.List;

/**
 * Every truststore provider shall implement this interface.
 */
public interface TrustStoreProvider extends StoreProvider {

    /**
     * Trusts a key store whose owner is the given deployable pattern while the key store has a certain name. The owner may be a
     * key store pattern. Does nothing by default.
     *
     * @param keyStoreOwner the owner of the key store to be trusted.
     * @param keyStoreName  the name of the key store to be trusted by this truststore.
     * @param signerUsage   {@code true} if the key store is used as signer (and verification)
     *                      otherwise {@code false}. Set this parameter to {@code false} when unknown.
     */
    default void trust(DeployablePattern keyStoreOwner, String keyStoreName, boolean signerUsage) {
    }

    /**
     * Gets the truststore path.
     *
     * @param supportedFormats a list of dedicated formats.
     *
     * @return the complete path of the truststore.
     */
    String getTrustStorePath(List<PKIFileFormat> supportedFormats);

}
