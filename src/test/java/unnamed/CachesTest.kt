/*
 * Tests BitmapLruCache, which holds bitmaps strongly up to a byte limit and evicts the largest to
 * make room, while a key stays reachable through a weak reference for as long as its bitmap is
 * referenced elsewhere. Sizes follow width × height × 4 bytes for ARGB_8888, so the expected
 * totals can be worked out by hand.
 */
package unnamed

import android.graphics.Bitmap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The size-bounded bitmap cache. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CachesTest {
    private fun bitmap(side: Int) = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)

    @Test
    fun bitmapCacheEvictsTheLargestToMakeRoom() {
        val cache = BitmapLruCache(1000)
        val a = bitmap(10) // 400 bytes
        val b = bitmap(12) // 576 bytes
        val c = bitmap(5) // 100 bytes
        assertTrue(cache.put("a", a))
        assertTrue(cache.put("b", b))
        assertTrue(cache.put("c", c))
        // 400 + 576 = 976 fits under 1000; adding 100 would make 1076, so the largest, b, leaves
        // the strong set, leaving 400 + 100 = 500.
        assertEquals(500, cache.cacheSize)
        assertFalse(cache.hardCache.contains(b))
        assertFalse(cache.sizes.containsKey(b))
        // still reachable through its weak reference while the test holds it
        assertSame(b, cache.get("b"))

        // remove returns the bitmap and subtracts its 400 bytes.
        assertSame(a, cache.remove("a"))
        assertEquals(100, cache.cacheSize)
        assertNull(cache.get("a"))
    }

    @Test
    fun bitmapAsLargeAsTheLimitIsNotHeldStrongly_andClearEmptiesAll() {
        val cache = BitmapLruCache(400)
        val big = bitmap(10)
        // A bitmap exactly at the limit, 10 × 10 × 4 = 400 bytes, is not stored strongly, so put
        // reports false and the size stays 0.
        assertFalse(cache.put("big", big))
        assertEquals(0, cache.cacheSize)
        assertSame(big, cache.get("big"))
        cache.put("small", bitmap(2))
        cache.clear()
        assertEquals(0, cache.cacheSize)
        assertTrue(cache.sizes.isEmpty())
        assertNull(cache.get("small"))
    }
}
