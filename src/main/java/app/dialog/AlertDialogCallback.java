package app.dialog;

/**
 * What an AlertDialogFragment's listener is told: which button was clicked, or that the dialog
 * was cancelled.
 */
public interface AlertDialogCallback {
    void onPositiveClicked();

    void onNeutralClicked();

    void onNegativeClicked();

    void onCancelled();
}
