/*
 * Enum with one constant, so the marker is a single value compared by identity.
 */
package suspension;

/** Returned by a call that suspended instead of completing. */
public enum SuspendMarker {
    COROUTINE_SUSPENDED
}
