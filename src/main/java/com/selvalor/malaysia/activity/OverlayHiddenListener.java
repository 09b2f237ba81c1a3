package com.selvalor.malaysia.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Ends the slide that hides the pause overlay: the panel is hidden, the button shows pause again
 * and the overlay may be toggled again.
 */
class OverlayHiddenListener extends AnimatorListenerAdapter {
    private final GameTimerImpl timer;

    OverlayHiddenListener(GameTimerImpl timer) {
        this.timer = timer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        timer.puzzle.pausePanel.setVisibility(View.INVISIBLE);
        timer.puzzle.updatePauseButton();
        timer.puzzle.canPause = true;
    }
}
