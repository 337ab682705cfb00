/*
 * Listener called with the loadable unit on which a track was selected.
 */
package source;

/** Told about a loadable unit. */
public interface LoadCallback {
    void onTrackSelected(LoadableUnit loadable);
}
