package com.selvalor.malaysia.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Ends the slide that shows the pause overlay: the overlay may be toggled again.
 */
class OverlayShownListener extends AnimatorListenerAdapter {
    private final GameTimerImpl timer;

    OverlayShownListener(GameTimerImpl timer) {
        this.timer = timer;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        timer.puzzle.canPause = true;
    }
}
