/*
 * Final Sample subtype whose public constructor takes the version to compare.
 */
package samples;

/** A sample that only a higher version replaces. */
public final class VersionedSample extends Sample {
    public VersionedSample(int version) {
        super(version);
    }
}
