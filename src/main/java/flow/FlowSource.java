/*
 * Entry point that pushes the flow's values into the given sink until collection ends.
 */
package flow;

import coroutines.Resumable;

/** A flow that hands its values to a sink. */
public interface FlowSource {
    Object collectSuspend(FlowSink sink, Resumable continuation);
}
