/*
 * Returns a new, unstarted HandlerThread on every get, named after its role and the track type.
 */
package mediacodec;

import android.os.HandlerThread;

import java.util.function.Supplier;

import mediautil.TrackTypes;

/** Supplies a thread for an asynchronous codec adapter; kind 0 for callbacks, 1 for queueing. */
public final class ThreadSupplier implements Supplier<HandlerThread> {
    public final int trackType;
    public final int kind;

    public ThreadSupplier(int trackType, int kind) {
        this.trackType = trackType;
        this.kind = kind;
    }

    @Override
    public HandlerThread get() {
        // Example: kind 0 with track type 2 names the thread "CodecCallback:video"; any kind other
        // than 0 gives the CodecQueueing prefix.
        return new HandlerThread((kind == 0 ? "CodecCallback:" : "CodecQueueing:") + TrackTypes.nameOf(trackType));
    }
}
