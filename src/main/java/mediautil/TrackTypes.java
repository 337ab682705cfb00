/*
 * Names track types; numbers outside 1 to 4 fall back to "unknown".
 */
package mediautil;

/** Names of track types. */
public final class TrackTypes {
    private static final String[] NAMES = {"unknown", "audio", "video", "text", "image"};

    public static String nameOf(int trackType) {
        return trackType > 0 && trackType < NAMES.length ? NAMES[trackType] : NAMES[0];
    }
}
