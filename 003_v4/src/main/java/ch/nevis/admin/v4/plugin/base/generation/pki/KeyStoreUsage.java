package ch.nevis.admin.v4.plugin.base.generation.pki;

/**
 * Describes the PKI content use case for Nevis.<br>
 * <ul>
 * <li>{@link KeyStoreUsage#SIGNER}: Key and certificate store for general purpose usage. Can be customized with further
 * details.</li>
 * </ul>
 */
public enum KeyStoreUsage {
    /**
     * KeyStoreSpec writes name().toLowerCase(), so SIGNER becomes the requirement value signer.
     */
    SIGNER
}
