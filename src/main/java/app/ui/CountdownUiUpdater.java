/*
 * Copies the tracker's hour, minute and second counts into its three text views. CountdownTask
 * posts it to the UI thread each tick, because views may only be changed there.
 */
package app.ui;

class CountdownUiUpdater implements Runnable {
    final CountdownTask task;

    CountdownUiUpdater(CountdownTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.timer.hoursView.setText(String.valueOf(this.task.timer.hours));
        this.task.timer.minutesView.setText(String.valueOf(this.task.timer.minutes));
        this.task.timer.secondsView.setText(String.valueOf(this.task.timer.seconds));
    }
}
