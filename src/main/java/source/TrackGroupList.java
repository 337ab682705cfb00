/*
 * Fixed-size list of track sets, indexed from zero.
 */
package source;

import mediacommon.TrackSet;

/** An immutable list of track groups. */
public final class TrackGroupList {
    public final int length;
    private final TrackSet[] groups;

    public TrackGroupList(TrackSet... groups) {
        // Cloning the array keeps later changes by the caller out of the list; get beyond length
        // throws ArrayIndexOutOfBoundsException.
        this.groups = groups.clone();
        this.length = groups.length;
    }

    public TrackSet get(int index) {
        return groups[index];
    }
}
