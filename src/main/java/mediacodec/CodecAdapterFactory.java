/*
 * Builds an adapter for a configuration; creating the codec may fail with an IOException.
 */
package mediacodec;

import codec.CodecConfiguration;

import java.io.IOException;

/** Creates codec adapters. */
public interface CodecAdapterFactory {
    CodecAdapter createCodecAdapter(CodecConfiguration configuration) throws IOException;
}
