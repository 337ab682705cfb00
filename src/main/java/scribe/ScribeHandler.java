/*
 * Pairs the input method manager with the view it handles stylus handwriting for; both references
 * are fixed at construction.
 */
package scribe;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Stylus handwriting for a view. */
public final class ScribeHandler {
    public final InputMethodManager inputMethodManager;
    public final View view;

    public ScribeHandler(InputMethodManager inputMethodManager, View view) {
        this.inputMethodManager = inputMethodManager;
        this.view = view;
    }
}
