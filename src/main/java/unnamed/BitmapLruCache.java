/*
 * Bitmap cache bounded by byte size, with a side map recording each stored bitmap's byte count so
 * evictLargest can choose the biggest bitmap rather than the oldest. put, remove and clear keep
 * that map in step with the superclass store. Values are held through weak references, so the
 * garbage collector may clear a bitmap that nothing else references.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 限定内存大小的 Bitmap 缓存，空间不足时优先淘汰占用内存最大的 Bitmap。
 */
public class BitmapLruCache extends SizeBoundedCache {

    /**
     * Keyed by the bitmap itself, so one bitmap stored under two keys has one entry; wrapped as
     * synchronized because evictLargest iterates it.
     */
    public final Map<Bitmap, Integer> sizes = Collections.synchronizedMap(new HashMap<Bitmap, Integer>());

    public BitmapLruCache(int maxSizeInBytes) {
        super(maxSizeInBytes);
    }

    @Override
    public boolean put(String key, Bitmap value) {
        // A size is recorded only when the superclass accepted the entry, so a rejected bitmap
        // never becomes an eviction candidate.
        if (super.put(key, value)) {
            sizes.put(value, sizeOf(value));
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void clear() {
        sizes.clear();
        super.clear();
    }

    @Override
    public Bitmap remove(String key) {
        // The bitmap is looked up before removal because the size map is keyed by bitmap, not by
        // cache key.
        Bitmap bitmap = super.get(key);
        if (bitmap != null) {
            sizes.remove(bitmap);
        }
        return super.remove(key);
    }

    @Override
    public int sizeOf(Bitmap value) {
        // Bytes per row times rows; for example, a 100×50 ARGB_8888 bitmap has 400-byte rows,
        // giving 20000.
        return value.getRowBytes() * value.getHeight();
    }

    @Override
    public Reference<Bitmap> createReference(Bitmap value) {
        return new WeakReference<Bitmap>(value);
    }

    /**
     * 移出并返回占用内存最大的 Bitmap
     */
    @Override
    public Bitmap evictLargest() {
        Bitmap largest = null;
        Integer largestSize = null;
        Set<Map.Entry<Bitmap, Integer>> entries = sizes.entrySet();
        // Iterating a synchronized map's view needs the map's lock held by hand. The strict
        // greater-than keeps the first-seen bitmap on ties, and HashMap iteration order is
        // unspecified.
        synchronized (sizes) {
            for (Map.Entry<Bitmap, Integer> entry : entries) {
                if (null == largest) {
                    largest = entry.getKey();
                    largestSize = entry.getValue();
                } else {
                    Integer size = entry.getValue();
                    if (size > largestSize) {
                        largest = entry.getKey();
                        largestSize = size;
                    }
                }
            }
        }
        // With an empty map the loop leaves largest null, so null is removed and returned.
        sizes.remove(largest);
        return largest;
    }
}
