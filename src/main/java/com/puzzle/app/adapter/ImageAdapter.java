/*
 * Builds the grid cells for the picture list: each cell stacks the picture's bitmap, scaled to
 * fit, under a corner mark. The mark depends on two stored states, checked in order: whether
 * ImageUnlockChecker says the picture is unlocked in its mode, then whether the solved flag for
 * that picture and mode is set in shared preferences. Cells are never reused, so every call to
 * getView reads both states afresh and a change shows on the next redraw.
 */
package com.puzzle.app.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.model.PageImage;
import app.ui.ImageUnlockChecker;

import java.util.List;

/**
 * Shows each picture's thumbnail with a lock mark while it is locked, or a solved mark once its
 * puzzle was won in that mode.
 */
public class ImageAdapter extends BaseAdapter {
    /**
     * Cell height in pixels, since layout params take raw pixels; the width fills the grid column.
     */
    private static final int ITEM_HEIGHT = 300;

    private final Context context;
    private final List<PageImage> images;

    public ImageAdapter(Context context, List<PageImage> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PageImage page = images.get(position);
        // A new cell is built on each call and convertView is ignored, so no state from an earlier
        // picture can carry over.
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ITEM_HEIGHT));

        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);
        thumbnail.setImageBitmap(page.bitmap);
        item.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // ImagePuzzle.checkWin stores the solved flag under the bare image/mode key.
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        ImageView mark = new ImageView(context);
        // The lock test comes first, so a locked picture shows the lock even if its solved flag is
        // set.
        if (!ImageUnlockChecker.isUnlocked(context, page.index, page.mode)) {
            mark.setImageResource(android.R.drawable.ic_lock_lock);
        } else if (prefs.getBoolean("Imgv2" + page.index + "mode" + page.mode.toString(), false)) {
            mark.setImageResource(android.R.drawable.checkbox_on_background);
        } else {
            mark.setVisibility(View.GONE);
        }
        // The mark sits in the top end corner over the thumbnail, which fills the cell.
        item.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return item;
    }
}
