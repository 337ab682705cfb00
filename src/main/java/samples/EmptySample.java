/*
 * Single shared sample with version 0, created through a private constructor.
 */
package samples;

/** The state before any sample. */
public final class EmptySample extends Sample {
    public static final EmptySample INSTANCE = new EmptySample();

    private EmptySample() {
        super(0);
    }
}
