/*
 * A wrapper counts as prepared once trackGroups is set; until then assertPrepared throws
 * IllegalStateException.
 */
package hls;

import source.TrackGroupList;

/** A stream of a playlist period; prepared once its track groups are known. */
public class StreamWrapper {
    public TrackGroupList trackGroups;

    public void assertPrepared() {
        if (trackGroups == null) {
            throw new IllegalStateException("Stream wrapper not prepared");
        }
    }
}
