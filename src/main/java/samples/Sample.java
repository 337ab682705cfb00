/*
 * Base of the sample kinds; its protected constructor lets only subclasses create samples.
 */
package samples;

/** A sample with its version. */
public class Sample {
    public final int version;

    protected Sample(int version) {
        this.version = version;
    }
}
