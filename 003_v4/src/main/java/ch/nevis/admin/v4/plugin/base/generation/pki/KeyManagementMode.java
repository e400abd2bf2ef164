package ch.nevis.admin.v4.plugin.base.generation.pki;

/**
 * Describes how key/certificate material is managed.
 */
public enum KeyManagementMode {
    /**
     * Only two modes exist; code switching on this enum must handle both.
     */
    IMPLICIT,
    EXPLICIT
}
