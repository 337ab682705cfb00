// Stand-in for the media library's asynchronous codec adapter factory: starts the two supplied threads
// and returns a CodecAdapter for a MediaCodec of the format's MIME type.
package mediacodec;

import android.os.HandlerThread;

import codec.CodecConfiguration;

import java.io.IOException;
import java.util.function.Supplier;

import support.MultiFactory;

public class AsynchronousCodecAdapterFactory {
    public Supplier<HandlerThread> callbackThreadSupplier;
    public Supplier<HandlerThread> queueingThreadSupplier;
    public boolean asyncCryptoFlagEnabled;

    public CodecAdapter createAdapter(CodecConfiguration configuration) throws IOException {
        callbackThreadSupplier.get().start();
        queueingThreadSupplier.get().start();
        return new MultiFactory(7).createCodecAdapter(configuration);
    }
}
