/*
 * Tells which segments of a representation exist, when each starts and how long it lasts, and
 * where to fetch it, with segments numbered from getFirstSegmentNum.
 */
package unnamed;

/**
 * The segments of one media representation.
 */
public interface SegmentIndex {
    boolean isExplicit();

    long getMinBufferTimeUs(long periodDurationUs);

    long getAvailableStartTimeUs(long periodDurationUs, long nowUnixTimeUs);

    long getAvailableEndTimeUs(long periodDurationUs, long nowUnixTimeUs);

    long getFirstSegmentNum();

    long getSegmentCount(long periodDurationUs, long nowUnixTimeUs);

    long getSegmentNum(long timeUs, long periodDurationUs);

    long getSegmentStartTimeUs(long segmentNum);

    long getSegmentDurationUs(long segmentNum, long periodDurationUs);

    ResolvedUri getSegmentUrl(long segmentNum);
}
