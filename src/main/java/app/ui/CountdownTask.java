package app.ui;

import android.app.Activity;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final TimeTracker timer;

    CountdownTask(TimeTracker timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        // Counts up. Seconds run 1 to 60 and roll over at 60. For example, minutes 59 and seconds
        // 60 becomes minutes 60, seconds 1, then minutes 0 with hours plus one.
        if (!this.timer.paused) {
            if (this.timer.seconds == 60) {
                this.timer.seconds = 1;
                this.timer.minutes += 1;
            } else
                this.timer.seconds += 1;

            if (this.timer.minutes == 60) {
                this.timer.minutes = 0;
                this.timer.hours += 1;
            }
        }

        // The display is refreshed on every tick, even while paused.
        CountdownUiUpdater uiUpdater = new CountdownUiUpdater(this);
        Activity activity = (Activity)this.timer.hoursView.getContext();
        activity.runOnUiThread(uiUpdater);
    }
}
