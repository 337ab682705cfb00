package gmsclient;

import android.os.IBinder;

/** A client whose connected service is a {@link ServiceStub}. */
public class ServiceClient extends com.google.android.gms.common.internal.a_2 {
    @Override
    protected Object createService(IBinder binder) {
        return new ServiceStub(binder);
    }
}
