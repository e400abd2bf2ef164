/*
 * Kinds of store content a caller may request when asking for a path.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

public enum KeyStoreFileContent {
    PRIVATE_KEY_ONLY,
    PRIVATE_KEY_AND_CERTIFICATE,
    CERTIFICATE_ONLY,
    CA_CHAIN,
    CERTIFICATE_WITH_CA_CHAIN,
    COMPLETE
}
