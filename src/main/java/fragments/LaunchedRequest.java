/*
 * Records which fragment, by its who string, launched a request and with which request code.
 */
package fragments;

/** A request a fragment launched for a result. */
public final class LaunchedRequest {
    public final String who;
    public final int requestCode;

    public LaunchedRequest(String who, int requestCode) {
        this.who = who;
        this.requestCode = requestCode;
    }
}
