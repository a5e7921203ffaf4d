/*
 * Forwards to ExoPlayer's Util. It exposes the device SDK level and Util's overflow-aware
 * arithmetic, ceiling binary search and non-null cast under one class.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;

/**
 * The device SDK level and the arithmetic helpers of the media classes (ExoPlayer's Util).
 */
public final class BuildInfo {
    public static final int sdkInt = Util.SDK_INT;

    private BuildInfo() {}

    /**
     * Returns x minus y, or overflowResult when that subtraction would overflow a long.
     */
    public static long subtractWithOverflowDefault(long x, long y, long overflowResult) {
        return Util.subtractWithOverflowDefault(x, y, overflowResult);
    }

    public static long addWithOverflowDefault(long x, long y, long overflowResult) {
        return Util.addWithOverflowDefault(x, y, overflowResult);
    }

    public static int binarySearchCeil(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        return Util.binarySearchCeil(array, value, inclusive, stayInBounds);
    }

    public static <T> T castNonNull(T value) {
        return Util.castNonNull(value);
    }
}
