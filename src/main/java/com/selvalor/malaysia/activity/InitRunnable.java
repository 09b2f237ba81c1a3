package com.selvalor.malaysia.activity;

import android.animation.ObjectAnimator;
import android.widget.RelativeLayout;

class InitRunnable implements Runnable {
    private final ImagePuzzle puzzle;

    InitRunnable(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void run() {
        RelativeLayout pauseLayout = this.puzzle.pauseLayout;
        // Move the pause panel up so that only the pause button stays visible
        ObjectAnimator animation = ObjectAnimator.ofFloat(pauseLayout, "translationY", new float[]{0.0f, (float) (this.puzzle.pauseButton.getHeight() - pauseLayout.getHeight())});
        // Zero duration applies the offset at once. Both heights must already be measured: a 100
        // px button in a 600 px layout gives -500 px.
        animation.setDuration(0);
        animation.start();
    }
}
