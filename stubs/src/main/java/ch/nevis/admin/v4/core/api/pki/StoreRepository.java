// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.pki;

import java.util.List;

/** Stored "push" key stores and their contents. */
public interface StoreRepository {
    /** Null when absent. */
    Store find(String inventoryKey, String host, StoreType type, String name);

    Store create(Store store);

    List<StoreContent> getContents(Store store);

    /** Inserts the content or replaces the one with the same file name. */
    StoreContent upsertContent(Store store, StoreContent content);
}
