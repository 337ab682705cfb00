/*
 * Play services client base whose createService wraps the connected binder in a new ServiceStub.
 */
package gmsclient;

import android.os.IBinder;

import com.google.android.gms.common.internal.BaseGmsClient;

/** A client whose connected service is a {@link ServiceStub}. */
public class ServiceClient extends BaseGmsClient {
    @Override
    protected Object createService(IBinder binder) {
        return new ServiceStub(binder);
    }
}
