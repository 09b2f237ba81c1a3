/*
 * Shows an AlertDialog with an optional icon, a title, a message and three buttons, all set
 * beforehand through configure(). The fragment itself listens for every button and for cancel.
 * Each event is forwarded to the stored listener, which is cast to AlertDialogCallback, so the
 * listener must implement that interface or a ClassCastException follows. The settings live only
 * in fields, not in the saved-state bundle. Retaining the instance is what keeps them across
 * activity recreation.
 */
package app.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDialogFragment extends DialogFragment implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    private int icon;
    private String title;
    private String message;
    private String positiveLabel;
    private String neutralLabel;
    private String negativeLabel;

    private DialogListener listener;

    /**
     * Must be called before the dialog is shown, since onCreateDialog reads these fields.
     */
    public void configure(int icon, String title, String message, String positiveLabel, String neutralLabel, String negativeLabel, DialogListener listener) {
        this.icon = icon;
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.neutralLabel = neutralLabel;
        this.negativeLabel = negativeLabel;
        this.listener = listener;
    }

    /**
     * Runs when the dialog is cancelled rather than closed with a button, for example with the
     * back key.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        ((AlertDialogCallback)listener).onCancelled();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Values other than the three button constants are ignored.
        switch (which) {
            case Dialog.BUTTON_POSITIVE:
                ((AlertDialogCallback)this.listener).onPositiveClicked();
            break;
            case Dialog.BUTTON_NEUTRAL:
                ((AlertDialogCallback)this.listener).onNeutralClicked();
            break;
            case Dialog.BUTTON_NEGATIVE:
                ((AlertDialogCallback)this.listener).onNegativeClicked();
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this object, with its configured fields and listener, alive when the activity is
        // recreated.
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // An icon of 0 means no icon is set.
        if (this.icon != 0)
            builder.setIcon(this.icon);

        builder.setTitle(title);
        builder.setMessage(message);
        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // which.
        builder.setPositiveButton(positiveLabel, this);
        builder.setNeutralButton(neutralLabel, this);
        builder.setNegativeButton(negativeLabel, this);
        builder.setOnCancelListener(this);

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // Clearing the dismiss message keeps the dialog's teardown during a configuration change
        // from dismissing the retained fragment.
        if (dialog != null && getRetainInstance())
            dialog.setDismissMessage(null);

        super.onDestroyView();
    }

    /**
     * An empty marker type; the handlers above cast it to AlertDialogCallback.
     */
    public interface DialogListener { }
}
