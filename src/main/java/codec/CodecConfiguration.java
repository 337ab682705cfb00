/*
 * Carries the track format that MultiFactory reads the MIME type from to create a codec.
 */
package codec;

import mediacommon.TrackFormat;

/** What a codec adapter is configured for. */
public final class CodecConfiguration {
    public final TrackFormat format;

    public CodecConfiguration(TrackFormat format) {
        this.format = format;
    }
}
