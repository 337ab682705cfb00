package dash;

import ranges.UriRange;

/** Segment positions and durations of a media representation. */
public interface SegmentLookup {
    long getOffsetUs(long offsetUs);

    long getDurationUs(long durationUs, long rendererDurationUs);

    long clampPosition(long position, long durationUs);

    boolean isSeekable();

    UriRange getTrackFormat(long position);

    long getStartTimeUs();

    long getBufferedUs(long durationUs, long rendererDurationUs);

    long getMaxTimeUs(long durationUs, long rendererDurationUs);

    long getLastTimeUs(long durationUs, long rendererDurationUs);

    long getSampleCount(long rendererDurationUs);
}
