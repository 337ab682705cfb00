/*
 * Holds the MediaCodec that an adapter drives, fixed at construction.
 */
package mediacodec;

import android.media.MediaCodec;

/** Drives a {@link MediaCodec}. */
public class CodecAdapter {
    public final MediaCodec codec;

    public CodecAdapter(MediaCodec codec) {
        this.codec = codec;
    }
}
