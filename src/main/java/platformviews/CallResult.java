/*
 * A handler calls exactly one of these to give a result, an error, or notImplemented.
 */
package platformviews;

/** The answer to a method call. */
public interface CallResult {
    void success(Object result);

    void error(String errorCode, String errorMessage, Object errorDetails);

    void notImplemented();
}
