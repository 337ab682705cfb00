package tracks;

/** The track a selection chose. */
public interface SelectedTrack {
}
