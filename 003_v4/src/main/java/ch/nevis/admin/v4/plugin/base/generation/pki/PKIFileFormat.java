/*
 * Store file formats; the store classes map PEM, PKCS12 and JKS to extensions.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

public enum PKIFileFormat {
    PEM,
    PKCS11,
    PKCS12,
    JKS
}
