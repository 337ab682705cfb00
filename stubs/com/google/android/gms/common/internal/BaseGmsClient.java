// Stand-in for the Play services client base: keeps the service that a connection made.
package com.google.android.gms.common.internal;

import android.os.DeadObjectException;
import android.os.IBinder;

public abstract class BaseGmsClient {
    private Object service;

    /** Called with the binder of the connected service. */
    public void connected(IBinder binder) {
        service = createService(binder);
    }

    protected abstract Object createService(IBinder binder);

    /** The connected service. */
    public Object getService() throws DeadObjectException {
        if (service == null) {
            throw new DeadObjectException();
        }
        return service;
    }
}
