/*
 * Keeps values in an access-ordered map and bounds their total size, taken from sizeOf, where each
 * entry counts as 1 unless a subclass overrides it. put adds an item and then trims, get counts as
 * a use, and each removed value is reported to onItemEvicted.
 */
package com.music.hero.free.music;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SizedLruCache<T, Y> {
    public final Map<T, Y> map = new LinkedHashMap<T, Y>(100, 0.75f, true);
    public long currentSize;
    public long maxSize;

    public SizedLruCache(long max) {
        maxSize = max;
    }

    public synchronized Y get(T key) {
        return map.get(key);
    }

    public synchronized Y put(T key, Y item) {
        long itemSize = sizeOf(item);
        // An item whose size reaches maxSize is never stored and is reported as evicted. With the
        // default size 1 and maxSize 1, no put stores anything.
        if (itemSize >= maxSize) {
            onItemEvicted(key, item);
            return null;
        }

        if (item != null)
            currentSize += itemSize;
        Y old = map.put(key, item);
        if (old != null) {
            currentSize -= sizeOf(old);
            if (!old.equals(item)) {
                onItemEvicted(key, old);
            }
        }
        trimToSize(maxSize);
        return old;
    }

    // Each entry counts as 1 unless a subclass overrides this.
    public int sizeOf(Y value) {
        return 1;
    }

    public void onItemEvicted(T key, Y item) {
    }

    public synchronized void trimToSize(long size) {
        while (currentSize > size) {
            // Iteration starts at the least recently used entry, because the map was built with
            // access order set to true.
            Iterator<Map.Entry<T, Y>> iter = map.entrySet().iterator();
            Map.Entry<T, Y> toRemove = iter.next();
            Y value = toRemove.getValue();
            currentSize -= sizeOf(value);
            T key = toRemove.getKey();
            iter.remove();
            onItemEvicted(key, value);
        }
    }
}
