/*
 * Load callback that is also told when a playlist period has finished preparing.
 */
package hls;

import source.LoadCallback;

/** Told when a {@link PlaylistPeriod} is prepared. */
public interface PeriodCallback extends LoadCallback {
    void onPrepared(PlaylistPeriod period);
}
