/*
 * Binds the remote binder to this stub's fixed interface descriptor string.
 */
package gmsclient;

import android.os.IBinder;

import binder.RemoteProxy;

/** The client side of the remote service. */
public class ServiceStub extends RemoteProxy {
    public ServiceStub(IBinder remote) {
        super(remote, "gmsclient.ServiceStub");
    }
}
