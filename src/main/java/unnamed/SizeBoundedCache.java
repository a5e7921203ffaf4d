package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bitmap cache that holds at most maxSizeInBytes strongly; to make room it removes what
 * evictLargest picks. Every value is also held through createReference, so get can still return
 * one that was evicted while nothing else freed it. A value as large as the limit is held only
 * that way.
 */
public abstract class SizeBoundedCache {
    public final int maxSizeInBytes;
    public final List<Bitmap> hardCache = Collections.synchronizedList(new ArrayList<Bitmap>());
    public final Map<String, Reference<Bitmap>> softMap = Collections.synchronizedMap(new HashMap<String, Reference<Bitmap>>());
    public int cacheSize;

    public SizeBoundedCache(int maxSizeInBytes) {
        this.maxSizeInBytes = maxSizeInBytes;
    }

    /**
     * @return whether the value is held strongly
     */
    public boolean put(String key, Bitmap value) {
        boolean added = false;
        int valueSize = sizeOf(value);
        if (valueSize < maxSizeInBytes) {
            synchronized (this) {
                while (cacheSize + valueSize > maxSizeInBytes) {
                    Bitmap removed = evictLargest();
                    if (removed == null) {
                        break;
                    }
                    if (hardCache.remove(removed)) {
                        cacheSize -= sizeOf(removed);
                    }
                }
                hardCache.add(value);
                cacheSize += valueSize;
            }
            added = true;
        }
        softMap.put(key, createReference(value));
        return added;
    }

    public Bitmap get(String key) {
        Reference<Bitmap> reference = softMap.get(key);
        return reference == null ? null : reference.get();
    }

    public Bitmap remove(String key) {
        Reference<Bitmap> reference = softMap.remove(key);
        Bitmap value = reference == null ? null : reference.get();
        if (value != null) {
            synchronized (this) {
                if (hardCache.remove(value)) {
                    cacheSize -= sizeOf(value);
                }
            }
        }
        return value;
    }

    public void clear() {
        synchronized (this) {
            hardCache.clear();
            cacheSize = 0;
        }
        softMap.clear();
    }

    public abstract int sizeOf(Bitmap value);

    public abstract Reference<Bitmap> createReference(Bitmap value);

    /**
     * Picks the value to drop next and forgets it; null when there is none.
     */
    public abstract Bitmap evictLargest();
}
