// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.pki;

import java.util.List;

public interface PKIProvisioningService {
    /** Registers (a copy of) the store. */
    void registerStore(Store store);

    /** Contents of the type known for the store; empty when none. */
    List<StoreContent> getStoreContents(Store store, StoreContentType type);

    /** YAML text naming the key stores whose certificates the trust store needs. */
    String createTrustRequest(String trustStoreName, List<Store> keyStores);

    /** The internal CA certificate as PEM. */
    StoreContent getInternalCA();
}
