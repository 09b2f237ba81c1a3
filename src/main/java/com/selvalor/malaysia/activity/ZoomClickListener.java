/*
 * Hides the zoomed help image and clears helpShowing, undoing what HelpClickListener sets when
 * help is opened.
 */
package com.selvalor.malaysia.activity;

import android.view.View;

class ZoomClickListener implements View.OnClickListener {
    private final ImagePuzzle puzzle;

    ZoomClickListener(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onClick(View v) {
        this.puzzle.helpZoomedImage.setVisibility(View.GONE);
        this.puzzle.helpShowing = false;
    }
}
