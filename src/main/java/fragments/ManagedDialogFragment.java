package fragments;

/** A fragment that may show its content as a dialog. */
public class ManagedDialogFragment extends ManagedFragment {
    public boolean showsDialog = true;
}
