/*
 * Public, mutable state of a playlist period: its stream wrappers, the count still pending, track
 * groups and callback.
 */
package hls;

import source.LoadableUnit;
import source.TrackGroupList;

/** A playlist period, prepared once all its stream wrappers are. */
public class PlaylistPeriod implements LoadableUnit {
    public int pendingPrepareCount;
    public StreamWrapper[] streamWrappers;
    public TrackGroupList trackGroups;
    public PeriodCallback callback;
}
