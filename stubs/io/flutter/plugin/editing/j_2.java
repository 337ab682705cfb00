// Stand-in for the media library's asynchronous codec adapter factory: starts the two supplied threads
// and returns a CodecAdapter for a MediaCodec of the format's MIME type.
package io.flutter.plugin.editing;

import android.os.HandlerThread;

import codec.CodecConfiguration;

import java.io.IOException;
import java.util.function.Supplier;

import mediacodec.CodecAdapter;

import support.MultiFactory;

public class j_2 {
    public Supplier<HandlerThread> n;
    public Supplier<HandlerThread> o;
    public boolean m;

    public CodecAdapter h(CodecConfiguration configuration) throws IOException {
        n.get().start();
        o.get().start();
        return new MultiFactory(7).createCodecAdapter(configuration);
    }
}
