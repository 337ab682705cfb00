package flowinternal;

import flowsymbols.NullMarker;

/** Markers stored in place of values. */
public final class Sentinels {
    /** Stored in place of null. */
    public static final NullMarker NULL = new NullMarker();
}
