/*
 * Final Sample subtype whose public constructor takes any version.
 */
package samples;

/** A sample that any later one replaces. */
public final class ResetSample extends Sample {
    public ResetSample(int version) {
        super(version);
    }
}
