/*
 * Receives a decoded method call and must answer it through the CallResult.
 */
package channels;

import mediautil.ValuePair;
import platformviews.CallResult;

/** Handles a method call, a pair of method name and arguments. */
public interface CallHandler {
    void onMethodCall(ValuePair call, CallResult result);
}
