/*
 * Robolectric tests for more PluginHandler jobs: classifying DTMF characters, sending a request to
 * a connected remote service, routing an activity result to the fragment of the latest launched
 * request, attaching a dialog fragment's view, and forwarding a flow's values. Each handler wraps
 * a payload such as a request, fragment host, fragment or flow source. Fakes record what reaches
 * them into lists, so the tests can compare them.
 */
package flutter.plugin.dispatch;

import static org.junit.Assert.*;

import activityresult.ActivityOutcome;
import android.app.Dialog;
import android.content.Intent;
import android.os.Binder;
import android.os.DeadObjectException;
import android.os.Parcel;
import android.view.View;
import androidx.lifecycle.LifecycleOwner;
import flow.FlowSink;
import flow.FlowSource;
import fragments.FragmentHost;
import fragments.LaunchedRequest;
import fragments.ManagedDialogFragment;
import fragments.ManagedFragment;
import gmsclient.ServiceClient;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import requests.RequestData;
import suspension.SuspendMarker;
import tasks.TaskSource;
import values.NoValue;

@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {
    @Test
    public void dtmfKeys() {
        // Digits, pound and star are accepted; the second loop shows that a letter, punctuation
        // and a space are not.
        for (char key : "0123456789#*".toCharArray()) {
            assertTrue(PluginHandler.isDtmfChar(key));
        }
        for (char key : "/:A+$ ".toCharArray()) {
            assertFalse(PluginHandler.isDtmfChar(key));
        }
    }

    @Test
    public void remoteServiceCallSendsTheRequestOneWay() throws Exception {
        List<Object> received = new ArrayList<>();
        ServiceClient client = new ServiceClient();
        // The fake binder checks the interface token, then reads a presence int and, only when it
        // is 1, a string, recording the transaction code and flags as well.
        client.connected(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("gmsclient.ServiceStub");
                int present = data.readInt();
                received.add(Arrays.asList(code, flags, present, present == 1 ? data.readString() : null));
                return true;
            }
        });
        TaskSource task = new TaskSource();
        new PluginHandler(0, new RequestData("hello")).accept(client, task);
        new PluginHandler(0, null).accept(client, new TaskSource());
        // Both calls use transaction code 1 with flag 1, which is IBinder.FLAG_ONEWAY. A null
        // request is sent with presence 0 and no string.
        assertEquals(List.of(Arrays.asList(1, 1, 1, "hello"), Arrays.asList(1, 1, 0, null)), received);
        assertTrue(task.isDone());
        // The task completes with a null result.
        assertNull(task.get());
        TaskSource unsent = new TaskSource();
        // A client that was never connected has no service, so the stub's getService throws
        // DeadObjectException before the task is completed.
        assertThrows(DeadObjectException.class, () -> new PluginHandler(0, null).accept(new ServiceClient(), unsent));
        assertFalse(unsent.isDone());
    }

    @Test
    public void activityResultGoesToTheLatestRequestsFragment() {
        List<Object> delivered = new ArrayList<>();
        FragmentHost host = new FragmentHost();
        host.store.put("first", new ManagedFragment());
        host.store.put("second", new ManagedFragment() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                delivered.add(Arrays.asList(requestCode, resultCode, data));
            }
        });
        host.launchedRequests.add(new LaunchedRequest("first", 1));
        host.launchedRequests.add(new LaunchedRequest("second", 2));
        Intent data = new Intent("done");
        PluginHandler handler = new PluginHandler(0, host);
        // Only the last launched request, "second" with code 2, receives the result; -1 is
        // Activity.RESULT_OK.
        handler.onActivityResultDelivered(new ActivityOutcome(-1, data));
        assertEquals(List.of(Arrays.asList(2, -1, data)), delivered);
        host.launchedRequests.clear();
        host.launchedRequests.add(new LaunchedRequest("gone", 3));
        // An unknown fragment name logs a warning and uses up the request. The second delivery
        // then finds no launched requests and logs that instead.
        handler.onActivityResultDelivered(new ActivityOutcome(-1, data));
        handler.onActivityResultDelivered(new ActivityOutcome(-1, data));
        assertEquals(1, delivered.size());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FragmentManager");
        assertEquals("Activity result delivered for unknown Fragment gone", logs.get(0).msg);
        assertEquals("No Activities were started for result for " + handler, logs.get(1).msg);
    }

    @Test
    public void dialogFragmentMustHaveAView() {
        ManagedDialogFragment fragment = new ManagedDialogFragment();
        PluginHandler handler = new PluginHandler(0, fragment);
        LifecycleOwner owner = () -> null;
        // A fragment showing a dialog but lacking a view is rejected. Once it has a view and a
        // dialog, the view is placed so that it gains a parent.
        assertThrows(IllegalStateException.class, () -> handler.onChanged(owner));
        fragment.view = new View(RuntimeEnvironment.getApplication());
        fragment.dialog = new Dialog(RuntimeEnvironment.getApplication());
        handler.onChanged(owner);
        assertNotNull(fragment.view.getParent());
        // A null owner, and a fragment not showing a dialog, are both accepted without an
        // exception.
        handler.onChanged(null);
        fragment.showsDialog = false;
        handler.onChanged(owner);
    }

    @Test
    public void flowCollectionForwardsValuesAndSuspension() {
        List<Object> collected = new ArrayList<>();
        FlowSink sink = (value, continuation) -> collected.add(value);
        FlowSource upstream = (downstream, continuation) -> {
            downstream.emit("a", continuation);
            return downstream.emit("b", continuation);
        };
        // Values emitted upstream reach the sink in order. Collection then ends with
        // NoValue.INSTANCE rather than the sink's own return value.
        assertSame(NoValue.INSTANCE, new PluginHandler(0, upstream).collectSuspend(sink, null));
        assertEquals(List.of("a", "b"), collected);
        FlowSource suspending = (downstream, continuation) -> SuspendMarker.COROUTINE_SUSPENDED;
        // A suspending upstream's marker is passed straight back to the caller.
        assertSame(SuspendMarker.COROUTINE_SUSPENDED, new PluginHandler(0, suspending).collectSuspend(sink, null));
    }
}
