/*
 * Describes a track only by the MIME type of its samples.
 */
package mediacommon;

/** The format of a track. */
public final class TrackFormat {
    public final String sampleMimeType;

    public TrackFormat(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
