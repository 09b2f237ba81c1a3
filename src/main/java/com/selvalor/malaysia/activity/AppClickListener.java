package com.selvalor.malaysia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of one of the other apps offered on the modes screen.
 */
class AppClickListener implements View.OnClickListener {
    final ModesActivity activity;
    private final int index;

    AppClickListener(ModesActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        String packageName = activity.otherAppPackages[index];
        // Without a store app to handle market:, the web page is opened instead.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException ex) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
