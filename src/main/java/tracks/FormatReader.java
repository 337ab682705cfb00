package tracks;

/** Reads a media format. */
public interface FormatReader {
}
