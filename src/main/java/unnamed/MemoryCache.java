package unnamed;

import android.util.LruCache;

/**
 * Keeps at most maxSize entries; the least recently used entry goes first.
 */
public class MemoryCache<K, V> extends LruCache<K, V> {

    public MemoryCache(int maxSize) {
        super(maxSize);
    }
}
