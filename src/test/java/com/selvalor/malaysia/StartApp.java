package com.selvalor.malaysia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

/**
 * Starts the app as Android does, from the manifest's launcher activity, and walks its screens:
 * each screen's views are printed and the screen is written to target/screens as a PNG.
 * -Dclicks=btnEasy,gridViewImages:0 clicks those views in turn (id:N clicks item N of a list or
 * grid), following every activity a click starts; a view that only listens to touches is tapped.
 * A name that is no id clicks the view with that text, id:A:B drags child A onto child B, back
 * presses Back and wait:N waits N seconds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Context app = RuntimeEnvironment.getApplication();
    private int screens;
    private int toasts;
    /** The open activities, the top one first, and the start that opened each. */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<Activity, ShadowActivity.IntentForResult> startedBy = new HashMap<>();

    @Test
    public void start() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = open(launch);
        // The splash screen opens the next one from a java.util.Timer after 2 s.
        Thread.sleep(2500);
        activity = follow(activity);

        for (String click : System.getProperty("clicks", "").split(",")) {
            if (click.isEmpty())
                continue;
            String[] parts = click.split(":");
            System.out.println("click " + click);
            if (parts[0].equals("wait")) {
                // The puzzle clock ticks on a java.util.Timer, in real time.
                Thread.sleep(1000L * Integer.parseInt(parts[1]));
            } else if (parts[0].equals("back")) {
                activity.onBackPressed();
            } else {
                View view = find(activity, parts[0]);
                if (view instanceof AdapterView) {
                    int position = Integer.parseInt(parts[1]);
                    ((AdapterView<?>) view).performItemClick(null, position, position);
                } else if (parts.length == 3) {
                    ViewGroup group = (ViewGroup) view;
                    drag(activity, group.getChildAt(Integer.parseInt(parts[1])), group.getChildAt(Integer.parseInt(parts[2])));
                } else if (view.hasOnClickListeners()) {
                    view.performClick();
                } else {
                    // A view that only listens to touches, such as the pause button, gets a tap.
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
                }
            }
            Activity next = follow(activity);
            if (next == activity)
                show(activity);
            activity = next;
        }
    }

    /**
     * A view id, or else the text of a shown view, in the showing dialog first.
     */
    private View find(Activity activity, String name) {
        Dialog dialog = dialogOf(activity);
        View inDialog = dialog != null ? withText(dialog.getWindow().getDecorView(), name) : null;
        if (inDialog != null)
            return inDialog;
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        return id != 0 ? activity.findViewById(id) : withText(activity.getWindow().getDecorView(), name);
    }

    /**
     * The latest dialog, if it shows and belongs to the activity.
     */
    private static Dialog dialogOf(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null || !dialog.isShowing() ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && owner != activity)
            owner = ((ContextWrapper) owner).getBaseContext();
        return owner == activity ? dialog : null;
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString()))
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null)
                return found;
        }
        return null;
    }

    /**
     * Drags one view onto another with touches in window coordinates, as a finger does.
     */
    private static void drag(Activity activity, View from, View onto) {
        int[] start = new int[2];
        int[] end = new int[2];
        from.getLocationInWindow(start);
        onto.getLocationInWindow(end);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            int[] at = i == 0 ? start : end;
            activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], at[0] + from.getWidth() / 2f, at[1] + from.getHeight() / 2f, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private Activity open(Intent intent) throws Exception {
        if (!stack.isEmpty()) {
            // The screen below stops, or is destroyed if it has finished.
            ActivityController<? extends Activity> below = stack.peek();
            if (below.get().isFinishing())
                stack.pop().pause().stop().destroy();
            else
                below.pause().stop();
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // A shown window gets the focus on a device; ImagePuzzle cuts its tiles then.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        stack.push(controller);
        shadowOf(Looper.getMainLooper()).idle();
        show(controller.get());
        return controller.get();
    }

    /**
     * Opens the activity the current one started, if any; implicit intents are only printed. When
     * the current one finishes, the one below comes back and gets its result, as on a device.
     */
    private Activity follow(Activity current) throws Exception {
        // Long enough for the 500 ms slides of the pause overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowActivity.IntentForResult next = shadowOf(current).getNextStartedActivityForResult();
        if (next != null && next.intent.getComponent() == null) {
            System.out.println("started " + next.intent);
        } else if (next != null) {
            Activity opened = open(next.intent);
            startedBy.put(opened, next);
            return opened;
        } else if (current.isFinishing() && stack.size() > 1) {
            stack.pop().pause().stop().destroy();
            ShadowActivity.IntentForResult request = startedBy.remove(current);
            ActivityController<? extends Activity> below = stack.peek().restart();
            if (request.requestCode >= 0)
                shadowOf(below.get()).receiveResult(request.intent, shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
            below.resume().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
            show(below.get());
            return below.get();
        }
        return current;
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        if (ShadowToast.shownToastCount() > toasts)
            System.out.println("  a toast shows: " + ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        Dialog dialog = dialogOf(activity);
        if (dialog != null) {
            System.out.println("  a dialog shows: " + dialog);
            if (dialog instanceof AlertDialog)
                System.out.println("    title \"" + shadowOf((AlertDialog) dialog).getTitle() + "\"");
            print(dialog.getWindow().getDecorView(), "    ");
        }

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + (++screens) + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  written to " + file);
    }

    private void print(View view, String indent) {
        if (view.getId() != View.NO_ID && view.getId() > 0 && (view.getId() >>> 24) == 0x7f) {
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String shown = view.getVisibility() == View.VISIBLE ? "" : " (hidden)";
            System.out.println(indent + app.getResources().getResourceEntryName(view.getId()) + text + shown);
        } else if (view instanceof Button && view.isShown()) {
            // Buttons without an id of the app's, as in layout_resume and dialogs, show their text.
            System.out.println(indent + "button \"" + ((Button) view).getText() + "\"");
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
