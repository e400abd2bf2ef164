// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.binarycache;

import java.util.Optional;

public interface BinaryCacheService {
    /** The entry stored under the key, empty when absent or expired. */
    Optional<BinaryCacheEntry> getOne(String key);

    /** Inserts the entry or replaces the one with the same key. */
    void upsert(BinaryCacheEntry entry);
}
