package app.ui;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.selvalor.malaysia.R;

import java.util.Timer;
import java.util.TimerTask;

public class TimeTracker {
    private static TimeTracker instance;

    public Timer timer;
    public TimerTask timerTask;

    public int hours = 0;
    public int minutes = 0;
    public int seconds = 0;

    TextView hoursView;
    TextView minutesView;
    TextView secondsView;

    boolean paused = false;

    private TimeTracker() {
    }

    /**
     * Each call rebinds the views to the given activity. Passing restart as true, or the first
     * call, zeroes the counts and starts a new timer; false keeps a ticking timer as it is.
     */
    public static TimeTracker getInstance(Context context, Boolean restart) {
        if (instance == null)
            instance = new TimeTracker();

        final Activity activity = (Activity) context;
        instance.hoursView = activity.findViewById(R.id.textViewHoursValue);
        instance.minutesView = activity.findViewById(R.id.textViewMinutesValue);
        instance.secondsView = activity.findViewById(R.id.textViewSecondsValue);
        instance.restartTimer(restart);
        return instance;
    }

    public void resume() {
        paused = false;
    }

    private void restartTimer(Boolean restart) {
        if (!restart && instance.timer != null)
            return;

        if (restart) {
            hours = 0;
            minutes = 0;
            seconds = 0;
        }

        // The timer it replaces is ended so only one task updates the counts.
        if (instance.timer != null)
            instance.timer.cancel();
        instance.timer = new Timer();

        if (instance.timerTask != null)
            instance.timerTask.cancel();

        instance.timerTask = new CountdownTask(this);
        // The first tick runs immediately, then one runs every 1000 ms.
        instance.timer.schedule(instance.timerTask, 0, 1000);
    }

    public void pause() {
        paused = true;
    }
}
