/*
 * Segment index that always describes one segment, number 0, starting at time 0 and spanning the
 * whole period, whose URL is the ResolvedUri given at construction. Every lookup maps back to that
 * segment whatever time or sequence number is passed, and isExplicit reports true.
 */
package unnamed;

import com.google.android.exoplayer2.C;

/**
 * A segment index that contains exactly one segment.
 */
public final class SingleSegmentIndex implements SegmentIndex {

    public final ResolvedUri uri;

    /**
     * Creates an index that defines a single segment.
     *
     * @param uri The segment uri.
     */
    public SingleSegmentIndex(ResolvedUri uri) {
        this.uri = uri;
    }

    @Override
    public boolean isExplicit() {
        return true;
    }

    @Override
    public long getMinBufferTimeUs(long periodDurationUs) {
        // Fixed minimum buffer time of 1 µs, independent of the period duration passed in.
        return 1;
    }

    @Override
    public long getAvailableStartTimeUs(long periodDurationUs, long nowUnixTimeUs) {
        // Start time is reported as C.TIME_UNSET, while the end time below is fixed at 0.
        return C.TIME_UNSET;
    }

    @Override
    public long getAvailableEndTimeUs(long periodDurationUs, long nowUnixTimeUs) {
        return 0;
    }

    @Override
    public long getFirstSegmentNum() {
        return 0;
    }

    @Override
    public long getSegmentCount(long periodDurationUs, long nowUnixTimeUs) {
        return 1;
    }

    @Override
    public long getSegmentNum(long timeUs, long periodDurationUs) {
        // Any time maps to segment 0, the only segment.
        return 0;
    }

    @Override
    public long getSegmentStartTimeUs(long segmentSequenceNumber) {
        return 0;
    }

    @Override
    public long getSegmentDurationUs(long sequenceNumber, long periodDurationUs) {
        // Duration equals the period duration passed in, so a 10,000,000 µs period yields one
        // 10,000,000 µs segment.
        return periodDurationUs;
    }

    @Override
    public ResolvedUri getSegmentUrl(long segmentSequenceNumber) {
        return uri;
    }
}
