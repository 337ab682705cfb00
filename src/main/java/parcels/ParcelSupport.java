/*
 * Zero flags value passed when writing objects into a Parcel.
 */
package parcels;

/** Parcel writing constants. */
public final class ParcelSupport {
    public static final int DEFAULT_FLAGS = 0;
}
