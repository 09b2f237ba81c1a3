/*
 * Opens the pause overlay through the puzzle's timer, cast to GameTimerImpl, and refreshes the
 * pause button. It does this only when the timer is not already paused, and since showOverlay sets
 * timerPaused, a second run does nothing.
 */
package com.selvalor.malaysia.activity;

class WinRunnable implements Runnable {
    private final ImagePuzzle puzzle;

    WinRunnable(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        if (!this.puzzle.timerPaused) {
            ((GameTimerImpl) this.puzzle.timer).showOverlay();
            this.puzzle.updatePauseButton();
        }
    }
}
