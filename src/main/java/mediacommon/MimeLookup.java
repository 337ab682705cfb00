/*
 * Maps a MIME type to a track type number by its top-level prefix.
 */
package mediacommon;

/** Track types of MIME types. */
public final class MimeLookup {
    public static int trackTypeOf(String mime) {
        if (mime == null) {
            return -1;
        }
        String[] prefixes = {"audio/", "video/", "text/", "image/"};
        for (int i = 0; i < prefixes.length; i++) {
            if (mime.startsWith(prefixes[i])) {
                // The index plus one matches TrackTypes: audio 1, video 2, text 3, image 4; null
                // or any other prefix gives -1.
                return i + 1;
            }
        }
        return -1;
    }
}
