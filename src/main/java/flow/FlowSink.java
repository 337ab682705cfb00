/*
 * Takes the values of a flow one emit at a time, each paired with a continuation.
 */
package flow;

import coroutines.Resumable;

/** Receives the values of a flow. */
public interface FlowSink {
    Object emit(Object value, Resumable continuation);
}
