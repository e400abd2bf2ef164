package ch.nevis.admin.v4.plugin.base.generation.pki.classic;

import ch.nevis.admin.v4.core.api.generation.Current;
import ch.nevis.admin.v4.core.api.pki.PKIProvisioningService;
import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.pki.StoreContent;
import ch.nevis.admin.v4.core.api.pki.StoreContentType;
import ch.nevis.admin.v4.core.api.pki.StoreType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base class for truststore generation.
 */
public abstract class TrustStoreGeneratorBase {

    protected final PKIProvisioningService pki = ServiceProvider.get(PKIProvisioningService.class);

    /**
     * Same group as ClassicGenerator.GROUP, so truststore files share the directory group.
     */
    protected static final String DEFAULT_GROUP = "nvbgroup";

    protected final String host;
    protected final Store store;

    /**
     * One Store per generator. Inventory key and host are fixed here, while the name is replaced
     * for each truststore.
     */
    public TrustStoreGeneratorBase(String host) {
        this.host = host;
        this.store = new Store(StoreType.TRUSTSTORE);
        this.store.setInventoryKey(Current.inventoryProvider().getInventoryKey());
        this.store.setHost(host);
    }

    /**
     * Get all user-provided certificates for a truststore. This includes both actual certificates and root CAs.
     *
     * @param trustStoreName name of truststore
     * @return list of all certificates in the truststore, may be empty
     */
    public List<StoreContent> getUserProvidedCerts(String trustStoreName) {
        // Renames the shared store as a side effect. Callers here pass the same name they just
        // registered.
        store.setName(trustStoreName);
        List<StoreContent> certs = new ArrayList<>();
        certs.addAll(pki.getStoreContents(store, StoreContentType.CERTIFICATE));
        certs.addAll(pki.getStoreContents(store, StoreContentType.CA_CERTIFICATE));
        return certs;
    }

    /**
     * Remove duplicate content within the given truststore file. This is needed if multiple keystores
     * share the same CA, for example.
     *
     * @param storeContents all certificates in the truststore file
     * @return certificates without duplicates, in their original order
     */
    List<StoreContent> removeDuplicateContent(List<StoreContent> storeContents) {
        // Compares raw bytes and keeps the first occurrence, preserving order. For example, [A,
        // CA, B, CA] becomes [A, CA, B]. Each item is checked against all kept ones, so the cost
        // grows with the square of the list size.
        List<StoreContent> unique = new ArrayList<>();
        for (StoreContent content : storeContents) {
            if (unique.stream().noneMatch(existing -> Arrays.equals(existing.getContent(), content.getContent()))) {
                unique.add(content);
            }
        }
        return unique;
    }

}
