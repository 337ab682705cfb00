/*
 * Fragment with public view and dialog fields, plus a showsDialog flag that starts out true.
 */
package fragments;

import android.app.Dialog;
import android.view.View;

/** A fragment that may show its content as a dialog. */
public class ManagedDialogFragment extends ManagedFragment {
    public boolean showsDialog = true;
    public View view;
    public Dialog dialog;
}
