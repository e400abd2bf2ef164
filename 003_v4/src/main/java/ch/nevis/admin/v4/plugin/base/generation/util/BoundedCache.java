/*
 * LinkedHashMap kept in access order that drops the least recently used entry once an insertion
 * pushes the size past maxSize, logging each eviction when a logger was given.
 */
package ch.nevis.admin.v4.plugin.base.generation.util;

import ch.nevis.admin.v4.core.api.log.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple Cache implementation that supports a maximum size by eviction of oldest entries exceeding the maximum.
 */
public class BoundedCache<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;
    private final int maxSize;
    private final transient Logger callersLog;

    public BoundedCache(int maxSize) {
        this(maxSize, null);
    }

    public BoundedCache(int maxSize, Logger log) {
        // true selects access order, so get moves an entry to the end and eviction removes the
        // least recently used entry rather than the first inserted.
        super(16, 0.75F, true);
        this.maxSize = maxSize;
        callersLog = log;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Checked after each insertion; with maxSize 2, a third put makes size 3, so the eldest
        // entry is removed and size is back to 2.
        boolean evict = super.size() > maxSize;
        if (evict && callersLog != null) {
            callersLog.debug("evicting '{}' from cache", eldest);
        }
        return evict;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
