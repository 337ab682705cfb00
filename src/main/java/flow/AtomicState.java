/*
 * Holds one state value across threads; it is read through get and changed only through
 * compareAndSet.
 */
package flow;

import java.util.concurrent.atomic.AtomicReference;

import flowinternal.Sentinels;

/** An atomic value compared by identity; the stored {@link Sentinels#NULL} reads as null. */
public final class AtomicState {
    private final AtomicReference<Object> value;

    public AtomicState(Object initial) {
        this.value = new AtomicReference<>(initial);
    }

    public Object get() {
        Object current = value.get();
        // Only reads translate the marker; the stored reference itself stays the marker.
        return current == Sentinels.NULL ? null : current;
    }

    public boolean compareAndSet(Object expect, Object update) {
        // The comparison uses ==, so to match a state that reads as null the caller must pass
        // Sentinels.NULL itself, not null.
        return value.compareAndSet(expect, update);
    }
}
