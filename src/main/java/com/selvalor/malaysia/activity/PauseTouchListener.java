package com.selvalor.malaysia.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.selvalor.malaysia.R;

class PauseTouchListener implements View.OnTouchListener {
    private final ImagePuzzle puzzle;

    PauseTouchListener(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // The icon follows the panel, showing pause while the panel is hidden and the resume hover
        // image while it is shown.
        if (this.puzzle.pausePanel.getVisibility() == View.INVISIBLE) {
            this.puzzle.pauseButton.setImageResource(R.drawable.pause_button);
        } else {
            this.puzzle.pauseButton.setImageResource(R.drawable.resume_button_hover);
        }
        // spareCount counts the move events of the current gesture.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            this.puzzle.spareCount++;
            Log.d("onTouch", "Move");
            // After a few move events the button is dragged horizontally within the background
            if (this.puzzle.spareCount > 6) {
                // The drag stops when half the button would cross the left or right edge of the
                // background.
                if (((int) event.getRawX()) - (this.puzzle.pauseButton.getWidth() / 2) <= 0 || ((int) event.getRawX()) + (this.puzzle.pauseButton.getWidth() / 2) >= this.puzzle.backgroundLayout.getWidth()) {
                    return true;
                }
                this.puzzle.pauseButton.setX((float) (((int) event.getRawX()) - (this.puzzle.pauseButton.getWidth() / 2)));
                return true;
            }
        }
        // On ACTION_UP, fewer than 6 moves counts as a tap, exactly 6 is neither a tap
        // nor a drag, and the count resets for the next gesture.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (this.puzzle.spareCount < 6) {
                Log.d("onTouch", "Click");
                // The overlay opens only when the panel is hidden and canPause is true. Otherwise
                // it is closed.
                if (this.puzzle.pausePanel.getVisibility() != View.INVISIBLE || !this.puzzle.canPause) {
                    ((GameTimerImpl) this.puzzle.timer).hideOverlay();
                } else {
                    ((GameTimerImpl) this.puzzle.timer).showOverlay();
                }
            }
            this.puzzle.spareCount = 0;
            this.puzzle.updatePauseButton();
        }
        return true;
    }
}
