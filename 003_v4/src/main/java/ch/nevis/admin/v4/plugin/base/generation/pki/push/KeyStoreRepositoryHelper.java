/*
 * Wraps one keystore in the store repository, identified by inventory key, host and name, and
 * reads or writes its contents. The constructor finds that keystore or creates it, so every later
 * call works on a store the repository returned. The get methods re-read the full content list
 * from the repository on each call and scan it. The store methods build one content entry and hand
 * it to upsertContent.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki.push;

import ch.nevis.admin.v4.core.api.pki.Store;
import ch.nevis.admin.v4.core.api.pki.StoreContent;
import ch.nevis.admin.v4.core.api.pki.StoreContentType;
import ch.nevis.admin.v4.core.api.pki.StoreRepository;
import ch.nevis.admin.v4.core.api.pki.StoreType;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.util.List;

public class KeyStoreRepositoryHelper {
    private final StoreRepository storeRepository;
    private final Store store;

    /**
     * Looks up the repository through ServiceProvider, then reuses a matching KEYSTORE or creates
     * one with the three given identifiers; the store returned by create is kept, not the local
     * object.
     */
    public KeyStoreRepositoryHelper(String inventoryKey, String host, String name) {
        this.storeRepository = ServiceProvider.get(StoreRepository.class);

        Store existingStore = storeRepository.find(inventoryKey, host, StoreType.KEYSTORE, name);
        if (existingStore != null) {
            this.store = existingStore;
        } else {
            Store newStore = new Store(StoreType.KEYSTORE);
            newStore.setInventoryKey(inventoryKey);
            newStore.setHost(host);
            newStore.setName(name);
            this.store = storeRepository.create(newStore);
        }
    }

    /**
     * Returns the content of the first entry whose file name equals name, or null when none
     * matches, including when name is null.
     */
    public byte[] getBinary(String name) {
        List<StoreContent> storeContents = storeRepository.getContents(store);
        for (StoreContent storeContent : storeContents) {
            if (storeContent.getFileName().equals(name)) {
                return storeContent.getContent();
            }
        }

        return null;
    }

    /**
     * Matches by type, not by file name, and decodes the first CERTIFICATE entry with the platform
     * default charset.
     */
    public String getCertPem() {
        List<StoreContent> storeContents = storeRepository.getContents(store);
        for (StoreContent storeContent : storeContents) {
            if (storeContent.getType() == StoreContentType.CERTIFICATE) {
                return new String(storeContent.getContent());
            }
        }

        return null;
    }

    public void storeBinary(byte[] content, String name) {
        StoreContent storeContent = new StoreContent(StoreContentType.BINARY);
        storeContent.setFileName(name);
        storeContent.setContent(content);
        storeRepository.upsertContent(store, storeContent);
    }

    /**
     * Always writes under the file name cert.pem, so repeated calls target the same entry name.
     */
    public void storeCertificate(byte[] content) {
        StoreContent storeContent = new StoreContent(StoreContentType.CERTIFICATE);
        storeContent.setFileName("cert.pem");
        storeContent.setContent(content);
        storeRepository.upsertContent(store, storeContent);
    }
}
