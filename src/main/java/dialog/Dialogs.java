package dialog;

/**
 * The listeners an activity implements to hear from the app's dialogs.
 */
public final class Dialogs {
    private Dialogs() {
    }

    /** Told which dialog had its positive button pressed. */
    public interface DialogButtonListener {
        void onDialogPositiveButtonClicked(String id);
    }

    /** Told when a simple message dialog is accepted. */
    public interface DialogListener {
        void onSimpleMessageDialogAccept();
    }
}
