/*
 * Passes every emitted value and its continuation to the sink held in payload, and returns that
 * sink's result unchanged.
 */
package support;

import coroutines.Resumable;

import flow.FlowSink;

/** Multi-purpose sink; {@link #kind} selects which payload and behaviour apply. */
public final class ForwardingSink implements FlowSink {
    public final int kind;

    public Object payload;

    public ForwardingSink(FlowSink sink, int kind) {
        this.kind = kind;
        this.payload = sink;
    }

    /** Hands each value on to the sink. */
    @Override
    public Object emit(Object value, Resumable continuation) {
        // Because payload is public and mutable, replacing it with something other than a FlowSink
        // makes this cast throw.
        return ((FlowSink) this.payload).emit(value, continuation);
    }
}
