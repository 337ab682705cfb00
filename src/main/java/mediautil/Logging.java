/*
 * Passes informational messages and their tag to android.util.Log.i.
 */
package mediautil;

import android.util.Log;

/** Logging to the Android log. */
public final class Logging {
    public static void info(String tag, String message) {
        Log.i(tag, message);
    }
}
