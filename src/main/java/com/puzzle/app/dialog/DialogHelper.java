/*
 * Wraps a single ProgressBar as the whole content of a plain Dialog, so the dialog shows only a
 * spinner.
 */
package com.puzzle.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A small dialog that holds a spinning progress bar.
 */
public class DialogHelper extends Dialog {
    private final ProgressBar progressBar;

    public DialogHelper(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        setContentView(progressBar);
    }

    /**
     * The padding goes to the progress bar inside the dialog, not to the dialog window.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        progressBar.setPadding(left, top, right, bottom);
    }
}
