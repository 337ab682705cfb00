/*
 * Groups track formats, storing the varargs array as passed, without copying it.
 */
package mediacommon;

/** A group of track formats. */
public final class TrackSet {
    public final TrackFormat[] formats;

    public TrackSet(TrackFormat... formats) {
        this.formats = formats;
    }
}
