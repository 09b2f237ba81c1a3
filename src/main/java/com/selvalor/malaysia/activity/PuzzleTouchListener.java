/*
 * While the puzzle's freshImage flag is set, records the touched view as draggedView. It returns
 * false, so the view's own touch handling still runs.
 */
package com.selvalor.malaysia.activity;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class PuzzleTouchListener implements View.OnTouchListener {
    private final ImagePuzzle puzzle;

    PuzzleTouchListener(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        if (this.puzzle.freshImage) {
            this.puzzle.draggedView = view;
        }
        return false;
    }
}
