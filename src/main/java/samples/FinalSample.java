/*
 * Final Sample subtype whose public constructor takes any version.
 */
package samples;

/** A sample that is never replaced. */
public final class FinalSample extends Sample {
    public FinalSample(int version) {
        super(version);
    }
}
