package tracks;

/** An event of a track. */
public interface TrackEvent {
}
