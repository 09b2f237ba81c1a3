/*
 * Drives TimeTracker ticks by hand on a running puzzle screen to check the shown clock. It covers
 * the roll from 59:59 to the next hour, ticks that change nothing while paused, and later
 * getInstance calls that reuse the same timer.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.selvalor.malaysia.R;
import com.selvalor.malaysia.activity.ImagePuzzle;

import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeTrackerTest {
    @Test
    public void clockRollsOverAndStandsStillWhilePaused() throws Exception {
        // ImagePuzzle needs a mode and an image number in its intent to start.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePuzzle.class).putExtra("mode", "Easy").putExtra("imageNum", 1);
        ImagePuzzle puzzle = Robolectric.buildActivity(ImagePuzzle.class, intent).setup().get();
        // With true the tracker is set up with a timer, which is cancelled next so that only the
        // test's own ticks advance the clock.
        TimeTracker tracker = TimeTracker.getInstance(puzzle, true);
        // The ticks are run by hand here.
        tracker.timer.cancel();
        Thread.sleep(50);
        // Starting at 59 minutes 59 seconds puts the hour rollover two ticks away.
        tracker.minutes = 59;
        tracker.seconds = 59;

        tick(tracker);
        // After one tick the seconds field shows 60 before any rollover, with 0 hours and 59
        // minutes.
        assertClock(puzzle, "0", "59", "60");
        tick(tracker);
        // The next tick rolls over: hours 1, minutes 0, seconds 1.
        assertClock(puzzle, "1", "0", "1");

        tracker.pause();
        tick(tracker);
        // A tick while paused leaves the clock at 1:0:1, and the first tick after resuming moves
        // it to 1:0:2.
        assertClock(puzzle, "1", "0", "1");
        tracker.resume();
        tick(tracker);
        assertClock(puzzle, "1", "0", "2");
    }

    @Test
    public void laterCallsKeepTheTickingTimer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePuzzle.class).putExtra("mode", "Easy").putExtra("imageNum", 1);
        ImagePuzzle puzzle = Robolectric.buildActivity(ImagePuzzle.class, intent).setup().get();
        TimeTracker tracker = TimeTracker.getInstance(puzzle, true);
        Timer timer = tracker.timer;
        timer.cancel();
        tracker.seconds = 5;

        for (int i = 0; i < 3; i++)
            assertSame(timer, TimeTracker.getInstance(puzzle, false).timer);
        Thread.sleep(100);
        // After 100 ms the seconds are still 5, so no new timer started ticking.
        assertEquals(5, tracker.seconds);
    }

    private static void tick(TimeTracker tracker) {
        // Runs one tick on the test thread, with no timer involved.
        new CountdownTask(tracker).run();
    }

    /**
     * Reads the three clock fields as text, since the values are checked as they are shown.
     */
    private static void assertClock(Activity activity, String hours, String minutes, String seconds) {
        assertEquals(hours, ((TextView) activity.findViewById(R.id.textViewHoursValue)).getText().toString());
        assertEquals(minutes, ((TextView) activity.findViewById(R.id.textViewMinutesValue)).getText().toString());
        assertEquals(seconds, ((TextView) activity.findViewById(R.id.textViewSecondsValue)).getText().toString());
    }
}
