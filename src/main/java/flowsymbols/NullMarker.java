package flowsymbols;

/** The type of the marker stored in place of null. */
public final class NullMarker {
}
