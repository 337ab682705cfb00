/*
 * Callback that receives a delivered activity result as an untyped Object.
 */
package activityresult;

/** Receives an activity result. */
public interface OutcomeCallback {
    void onActivityResultDelivered(Object result);
}
