/*
 * Codec adapter factory that creates a decoder MediaCodec for the configured format's MIME type
 * and wraps it in a CodecAdapter.
 */
package support;

import android.media.MediaCodec;

import codec.CodecConfiguration;

import java.io.IOException;

import mediacodec.CodecAdapter;
import mediacodec.CodecAdapterFactory;

/** Multi-purpose factory; {@link #kind} selects which behaviour applies. */
public final class MultiFactory implements CodecAdapterFactory {
    public final int kind;

    public MultiFactory(int kind) {
        this.kind = kind;
    }

    /** Kind 7: the synchronous adapter, a MediaCodec for the format's MIME type. */
    @Override
    public CodecAdapter createCodecAdapter(CodecConfiguration configuration) throws IOException {
        // An IOException from creating the decoder goes straight to the caller; the codec is
        // created but not configured or started.
        return new CodecAdapter(MediaCodec.createDecoderByType(configuration.format.sampleMimeType));
    }
}
