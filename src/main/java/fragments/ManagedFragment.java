/*
 * Base fragment whose onActivityResult does nothing unless a subclass overrides it.
 */
package fragments;

import android.content.Intent;

/** A fragment of a {@link FragmentHost}; an app's fragment overrides what it handles. */
public class ManagedFragment {
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
