// Stand-in for the Flutter engine's platform-views handler: keeps the views it was asked to create
// by id, and throws IllegalStateException for an id it lacks, or on create for one it has.
package io.flutter.plugin.platform;

import java.util.HashMap;
import java.util.Map;

import platformviews.ViewCreationRequest;
import platformviews.ViewTouch;

public class PlatformViewsHandler {
    public PlatformViewsController controller = new PlatformViewsController();

    public final Map<Integer, ViewCreationRequest> views = new HashMap<>();

    public void createPlatformView(ViewCreationRequest request) {
        if (views.putIfAbsent(request.viewId, request) != null) {
            throw new IllegalStateException("Platform view " + request.viewId + " already exists");
        }
    }

    public void dispose(int viewId) {
        view(viewId);
        views.remove(viewId);
    }

    public void onTouch(ViewTouch touch) {
        view(touch.viewId);
    }

    /**
     * The direction is ignored in this stub and only the id is checked, unlike Flutter, which
     * applies it as the view's layout direction.
     */
    public void setDirection(int viewId, int direction) {
        view(viewId);
    }

    public void clearFocus(int viewId) {
        view(viewId);
    }

    private void view(int viewId) {
        if (!views.containsKey(viewId)) {
            throw new IllegalStateException("No platform view with id " + viewId);
        }
    }
}
