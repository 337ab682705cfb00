/*
 * Holds a host's fragment store together with a queue of outstanding result requests.
 */
package fragments;

import java.util.ArrayDeque;

/** Hosts fragments and the requests they launched for a result. */
public class FragmentHost {
    public final ArrayDeque<LaunchedRequest> launchedRequests = new ArrayDeque<>();
    public final FragmentStore store = new FragmentStore();
}
