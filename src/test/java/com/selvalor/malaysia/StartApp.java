package com.selvalor.malaysia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android does, from the manifest's launcher activity, and walks its screens:
 * each screen's views are printed and the screen is written to target/screens as a PNG.
 * -Dclicks=btnEasy,gridViewImages:0 clicks those views in turn (id:N clicks item N of a list or
 * grid), following every activity a click starts; a view that only listens to touches is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final Context app = RuntimeEnvironment.getApplication();
    private int screens;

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
            View view = activity.findViewById(app.getResources().getIdentifier(parts[0], "id", app.getPackageName()));
            System.out.println("click " + click);
            if (view instanceof AdapterView) {
                int position = Integer.parseInt(parts[1]);
                ((AdapterView<?>) view).performItemClick(null, position, position);
            } else if (view.hasOnClickListeners()) {
                view.performClick();
            } else {
                // A view that only listens to touches, such as the pause button, gets a tap.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            }
            Activity next = follow(activity);
            if (next == activity)
                show(activity);
            activity = next;
        }
    }

    private Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // A shown window gets the focus on a device; ImagePuzzle cuts its tiles then.
        Activity activity = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true).get();
        shadowOf(Looper.getMainLooper()).idle();
        show(activity);
        return activity;
    }

    /**
     * Opens the activity the current one started, if any; implicit intents are only printed.
     */
    private Activity follow(Activity current) throws Exception {
        // Long enough for the 500 ms slides of the pause overlay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next == null)
            return current;
        if (next.getComponent() == null) {
            System.out.println("started " + next);
            return current;
        }
        return open(next);
    }

    private void show(Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity)
            System.out.println("  a dialog shows: " + dialog);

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
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }
}
