/*
 * Reads and writes key store or trust store bytes in the binary cache service under a composite
 * key. The key given at construction is joined with per-call metadata, e.g. key proxy and metadata
 * abc give proxy:abc, so one instance serves several variants. Lookups return null on a miss, and
 * stored entries expire six months after the current time by default.
 */
package ch.nevis.admin.v4.plugin.base.generation.pki;

import ch.nevis.admin.v4.core.api.binarycache.BinaryCacheEntry;
import ch.nevis.admin.v4.core.api.binarycache.BinaryCacheService;
import ch.nevis.admin.v4.core.api.log.LogService;
import ch.nevis.admin.v4.core.api.log.Logger;
import ch.nevis.admin.v4.core.api.service.ServiceProvider;

import java.time.OffsetDateTime;
import java.util.Objects;
import java.util.Optional;

public class KeyStoreCache {

    private static final Logger LOG = ServiceProvider.get(LogService.class).getLogger(KeyStoreCache.class);

    private BinaryCacheService service = ServiceProvider.get(BinaryCacheService.class);
    private String key;

    public KeyStoreCache(String key) {
        this.key = key;
    }

    /**
     * Null metadata throws NullPointerException. A miss is logged at info level with the cache
     * service's class name and returns null, so callers must check for null.
     */
    public byte[] getKeyStoreContent(String metaData) {
        Objects.requireNonNull(metaData);
        String cacheKey = key + ":" + metaData;
        LOG.debug("looking for key store / trust store content with key " + cacheKey);
        Optional<BinaryCacheEntry> optional = service.getOne(cacheKey);
        if (optional.isPresent()) {
            LOG.info("key store / trust store content (key " + cacheKey + ") found in cache");
            return optional.get().getContent();
        }
        LOG.info("key store / trust store content (key " + cacheKey + ") not found in cache (class="
                + service.getClass().getSimpleName() + ")");
        return null;
    }

    public void storeKeyStoreContent(byte[] keyStoreContent, String metaData) {
        // Expiry counts six calendar months from the current time in the system default offset.
        OffsetDateTime expirationDate = OffsetDateTime.now().plusMonths(6);
        storeKeyStoreContent(keyStoreContent, metaData, expirationDate);
    }

    /**
     * Content and metadata must be non-null. The entry goes to the service's upsert under the same
     * composite key that getKeyStoreContent reads.
     */
    public void storeKeyStoreContent(byte[] keyStoreContent, String metaData, OffsetDateTime expirationDate) {
        Objects.requireNonNull(keyStoreContent);
        Objects.requireNonNull(metaData);
        BinaryCacheEntry entry = new BinaryCacheEntry();
        String cacheKey = key + ":" + metaData;
        LOG.info("storing key store / trust store (key " + cacheKey + ") in cache");
        entry.setKey(cacheKey);
        entry.setContent(keyStoreContent);
        entry.setExpirationDate(expirationDate);
        service.upsert(entry);
    }

}
