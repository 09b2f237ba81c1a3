/*
 * Implements the puzzle's GameTimer by sliding the pause overlay in and out. showOverlay sets
 * timerPaused, pauses the shared TimeTracker and slides pauseLayout down over 500 ms. hideOverlay
 * reverses each of those steps and may also load a banner ad. Both clear canPause and attach a
 * listener that holds this object. All state lives in ImagePuzzle fields, which PauseTouchListener
 * and WinRunnable read to decide which call to make.
 */
package com.selvalor.malaysia.activity;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import app.ui.AdManager;
import app.ui.TimeTracker;

class GameTimerImpl implements ImagePuzzle.GameTimer {
    final ImagePuzzle puzzle;

    GameTimerImpl(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    public void showOverlay() {
        this.puzzle.timerPaused = true;
        TimeTracker.getInstance(this.puzzle, false).pause();
        this.puzzle.pausePanel.setVisibility(View.VISIBLE);
        // Starts at the hidden offset that InitRunnable also uses, button height minus layout
        // height, and slides to 0. For example, a 100 px button and a 600 px layout animate from
        // -500 to 0.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this.puzzle.pauseLayout, "translationY", new float[]{(float) (this.puzzle.pauseButton.getHeight() - this.puzzle.pauseLayout.getHeight()), 0.0f});
        animation.setDuration(500);
        animation.start();
        this.puzzle.canPause = false;
        animation.addListener(new OverlayShownListener(this));
        this.puzzle.pauseLayout.setBackgroundColor(Color.argb(200, 0, 0, 0));
    }

    public void hideOverlay() {
        this.puzzle.timerPaused = false;
        TimeTracker.getInstance(this.puzzle, false).resume();
        // Slides back up to the same hidden offset, so only the pause button stays in view.
        ObjectAnimator animation = ObjectAnimator.ofFloat(this.puzzle.pauseLayout, "translationY", new float[]{0.0f, (float) (this.puzzle.pauseButton.getHeight() - this.puzzle.pauseLayout.getHeight())});
        animation.setDuration(500);
        animation.start();
        this.puzzle.canPause = false;
        animation.addListener(new OverlayHiddenListener(this));
        this.puzzle.pauseLayout.setBackgroundColor(0);
        // A banner is requested only on resume and only when AdManager allows it; the request time
        // is stored before loading.
        if (AdManager.getInstance().canShowBanner()) {
            long currentTime = System.currentTimeMillis();
            Log.d("Puzzle", "BannerAdRequested: Now");
            AdManager.getInstance().setBannerShownAt(currentTime);
            AdRequest adRequest = AdManager.getInstance().buildAdRequest(this.puzzle);
            this.puzzle.bannerAd.loadAd(adRequest);
        }
    }
}
