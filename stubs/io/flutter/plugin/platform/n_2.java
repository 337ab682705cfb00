// Stand-in for the Flutter engine's platform-views controller: keeps the views it was asked to create
// by id, and throws IllegalStateException for an id it lacks, or on create for one it has.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

import platformviews.ViewCreationRequest;
import platformviews.ViewTouch;

public class n_2 {
    public Object n = new q_2();

    public final Map<Integer, ViewCreationRequest> views = new HashMap<>();

    /** Creates a view. */
    public void b(ViewCreationRequest request) {
        if (views.putIfAbsent(request.viewId, request) != null) {
            throw new IllegalStateException("Platform view " + request.viewId + " already exists");
        }
    }

    /** Disposes a view. */
    public void Q(int viewId) {
        view(viewId);
        views.remove(viewId);
    }

    /** Touches a view. */
    public void K(ViewTouch touch) {
        view(touch.viewId);
    }

    /** Sets a view's direction. */
    public void n(int viewId, int direction) {
        view(viewId);
    }

    /** Clears a view's focus. */
    public void B(int viewId) {
        view(viewId);
    }

    private void view(int viewId) {
        if (!views.containsKey(viewId)) {
            throw new IllegalStateException("No platform view with id " + viewId);
        }
    }
}
