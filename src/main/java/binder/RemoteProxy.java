/*
 * Pairs a remote binder with its interface descriptor string; ServiceStub, for example, supplies a
 * fixed descriptor.
 */
package binder;

import android.os.IBinder;

/** The client side of a remote interface: its binder and interface descriptor. */
public class RemoteProxy {
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
