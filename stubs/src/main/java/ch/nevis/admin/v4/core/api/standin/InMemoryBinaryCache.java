// Stand-in for the host program's plugin API.
package ch.nevis.admin.v4.core.api.standin;

import ch.nevis.admin.v4.core.api.binarycache.BinaryCacheEntry;
import ch.nevis.admin.v4.core.api.binarycache.BinaryCacheService;

import java.time.OffsetDateTime;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/** Binary cache in memory; it outlives generations. Expired entries count as absent. */
public final class InMemoryBinaryCache implements BinaryCacheService {

    private final Map<String, BinaryCacheEntry> entries = new ConcurrentHashMap<>();

    @Override
    public Optional<BinaryCacheEntry> getOne(String key) {
        return Optional.ofNullable(entries.get(key))
                .filter(e -> e.getExpirationDate() == null || e.getExpirationDate().isAfter(OffsetDateTime.now()));
    }

    @Override
    public void upsert(BinaryCacheEntry entry) {
        entries.put(entry.getKey(), entry);
    }
}
