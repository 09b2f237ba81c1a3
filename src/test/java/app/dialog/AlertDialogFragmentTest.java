/*
 * Shows an AlertDialogFragment once for each of its three buttons and once for a cancel, and
 * checks that each action reaches the matching AlertDialogCallback method on the host activity.
 */
package app.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogFragmentTest {
    /**
     * The host is both the fragment's listener and the callback, so the fragment can report to the
     * activity it is shown in.
     */
    public static class Host extends FragmentActivity implements AlertDialogFragment.DialogListener, AlertDialogCallback {
        final List<String> calls = new ArrayList<>();

        public void onPositiveClicked() {
            calls.add("positive");
        }

        public void onNeutralClicked() {
            calls.add("neutral");
        }

        public void onNegativeClicked() {
            calls.add("negative");
        }

        public void onCancelled() {
            calls.add("cancelled");
        }
    }

    @Test
    public void eachButtonAndACancelReachTheCallback() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Zero is none of the three button constants and stands for a cancel in the loop below.
        int[] actions = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE, 0};
        for (int which : actions) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            // A fresh fragment is configured for each round with title, message, three button
            // labels and the host as listener.
            fragment.configure(0, "Delete", "Delete this picture?", "Yes", "Later", "No", host);
            fragment.show(host.getSupportFragmentManager(), "alert");
            // Showing a fragment is a queued transaction, so the main looper must run before the
            // dialog exists.
            shadowOf(getMainLooper()).idle();

            AlertDialog dialog = (AlertDialog) fragment.getDialog();
            assertEquals("Delete", shadowOf(dialog).getTitle().toString());
            assertEquals("Delete this picture?", shadowOf(dialog).getMessage().toString());
            // The neutral label is checked to show that the middle text goes to the neutral
            // button.
            assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
            if (which == 0)
                dialog.cancel();
            else
                dialog.getButton(which).performClick();
            // Lets the click or cancel reach the host before the next round.
            shadowOf(getMainLooper()).idle();
        }
        // One call per round, in loop order, shows that each action reaches exactly one callback.
        assertEquals(Arrays.asList("positive", "neutral", "negative", "cancelled"), host.calls);
    }
}
