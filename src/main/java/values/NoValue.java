/*
 * Enum singleton that stands for the empty result of a completed call.
 */
package values;

/** The value of a call that completes with nothing to return. */
public enum NoValue {
    INSTANCE
}
