package ranges;

/** A range of a resource. */
public final class UriRange {
}
