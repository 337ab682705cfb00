/*
 * Looks up a representation's segments by number or by time in microseconds. Answers that depend
 * on where a period ends or on the present moment take the period duration and the current Unix
 * time in microseconds as arguments.
 */
package dash;

import ranges.UriRange;

/** The segments of a media representation. */
public interface SegmentLookup {
    long getTimeUs(long segmentNum);

    long getSegmentNum(long timeUs, long periodDurationUs);

    long getDurationUs(long segmentNum, long periodDurationUs);

    boolean isExplicit();

    UriRange getSegmentUrl(long segmentNum);

    long getFirstSegmentNum();

    long getFirstAvailableSegmentNum(long periodDurationUs, long nowUnixTimeUs);

    long getNextSegmentAvailableTimeUs(long periodDurationUs, long nowUnixTimeUs);

    long getAvailableSegmentCount(long periodDurationUs, long nowUnixTimeUs);

    long getSegmentCount(long periodDurationUs);
}
