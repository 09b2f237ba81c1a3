/*
 * Shows the zoomed help image above every sibling and sets helpShowing; ZoomClickListener hides
 * the image again and clears the flag.
 */
package com.selvalor.malaysia.activity;

import android.view.View;

class HelpClickListener implements View.OnClickListener {
    private final ImagePuzzle puzzle;

    HelpClickListener(ImagePuzzle puzzle) {
        this.puzzle = puzzle;
    }

    @Override
    public void onClick(View v) {
        this.puzzle.helpZoomedImage.setVisibility(View.VISIBLE);
        this.puzzle.helpZoomedImage.bringToFront();
        this.puzzle.helpShowing = true;
    }
}
