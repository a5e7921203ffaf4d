package unnamed;

import androidx.annotation.Nullable;

/**
 * Parameters that apply to seeking in media.
 */
public final class SeekParameters {

    /**
     * Seek parameters that always seek to the sync point immediately before a requested seek position.
     */
    public static final SeekParameters PREVIOUS_SYNC =
            new SeekParameters(/* toleranceBeforeUs= */ Long.MAX_VALUE, /* toleranceAfterUs= */ 0);

    /**
     * Seek parameters that always seek to the sync point immediately after a requested seek position.
     */
    public static final SeekParameters NEXT_SYNC =
            new SeekParameters(/* toleranceBeforeUs= */ 0, /* toleranceAfterUs= */ Long.MAX_VALUE);

    /**
     * Seek parameters that always seek to the sync point closest to a requested seek position.
     */
    public static final SeekParameters CLOSEST_SYNC =
            new SeekParameters(/* toleranceBeforeUs= */ Long.MAX_VALUE, /* toleranceAfterUs= */ Long.MAX_VALUE);

    /**
     * Seek parameters for exact seeking to the requested seek position.
     */
    public static final SeekParameters EXACT = new SeekParameters(0, 0);

    public static final SeekParameters DEFAULT = EXACT;

    /**
     * Resolves a seek to {@code positionUs} given two candidate sync points.
     *
     * <p>A sync point is acceptable if it lies within the tolerance window around
     * {@code positionUs}. If both are acceptable, the closer one is used.
     *
     * @param positionUs The position to seek to.
     * @param firstSyncUs The first sync time.
     * @param secondSyncUs The second sync time.
     * @return The resolved seek position in microseconds.
     */
    public long resolveSyncTimeUs(long positionUs, long firstSyncUs, long secondSyncUs) {
        // Exact seeking skips the candidates entirely, so EXACT and DEFAULT return positionUs even
        // when a sync point sits right on it.
        if (toleranceBeforeUs == 0 && toleranceAfterUs == 0) {
            return positionUs;
        }
        // Clamped because PREVIOUS_SYNC and CLOSEST_SYNC use Long.MAX_VALUE as tolerance, and
        // subtracting that from any positive position would underflow. The bound falls back to
        // Long.MIN_VALUE instead.
        long minSyncUs = BuildInfo.subtractWithOverflowDefault(positionUs, toleranceBeforeUs, Long.MIN_VALUE);
        // Same clamp on the upper side: a Long.MAX_VALUE tolerance makes the window open-ended
        // rather than wrapping negative.
        long maxSyncUs = BuildInfo.addWithOverflowDefault(positionUs, toleranceAfterUs, Long.MAX_VALUE);
        boolean firstSyncPositionValid = minSyncUs <= firstSyncUs && firstSyncUs <= maxSyncUs;
        boolean secondSyncPositionValid = minSyncUs <= secondSyncUs && secondSyncUs <= maxSyncUs;
        if (firstSyncPositionValid && secondSyncPositionValid) {
            // A tie goes to firstSyncUs. For example, position 100 with syncs 90 and 110 gives 90.
            return Math.abs(firstSyncUs - positionUs) <= Math.abs(secondSyncUs - positionUs)
                    ? firstSyncUs
                    : secondSyncUs;
        } else if (firstSyncPositionValid) {
            return firstSyncUs;
        } else if (secondSyncPositionValid) {
            return secondSyncUs;
        } else {
            // With neither candidate inside the window, the lower edge is returned. For example,
            // position 1000, before 200, after 0, and syncs 500 and 1500 give 800.
            return minSyncUs;
        }
    }

    public final long toleranceBeforeUs;

    public final long toleranceAfterUs;

    /**
     * @param toleranceBeforeUs The maximum time that the actual position seeked to may precede the
     *     requested seek position, in microseconds. Must be non-negative.
     * @param toleranceAfterUs The maximum time that the actual position seeked to may exceed the
     *     requested seek position, in microseconds. Must be non-negative.
     */
    public SeekParameters(long toleranceBeforeUs, long toleranceAfterUs) {
        Assertions.checkArgument(toleranceBeforeUs >= 0);
        Assertions.checkArgument(toleranceAfterUs >= 0);
        this.toleranceBeforeUs = toleranceBeforeUs;
        this.toleranceAfterUs = toleranceAfterUs;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SeekParameters other = (SeekParameters) obj;
        return toleranceBeforeUs == other.toleranceBeforeUs
                && toleranceAfterUs == other.toleranceAfterUs;
    }

    @Override
    public int hashCode() {
        // Each long is truncated to its low 32 bits, so Long.MAX_VALUE contributes -1. Equal
        // objects still hash equally.
        int result = (int) toleranceBeforeUs;
        result = 31 * result + (int) toleranceAfterUs;
        return result;
    }
}
