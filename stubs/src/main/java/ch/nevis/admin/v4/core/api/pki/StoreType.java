// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.pki;

public enum StoreType {
    KEYSTORE, TRUSTSTORE
}
