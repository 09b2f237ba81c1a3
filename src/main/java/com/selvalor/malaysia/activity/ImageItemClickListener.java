/*
 * Handles taps on the image grid of ImageSelectorActivity. A locked image either offers a rewarded
 * video in a dialog or shows a toast when no video is ready, and in both cases the puzzle does not
 * start. An unlocked image may queue an interstitial ad, then launches ImagePuzzle for a result,
 * passing the mode and the image number. The interstitial is shown later, in the activity's
 * onActivityResult.
 */
package com.selvalor.malaysia.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.selvalor.malaysia.R;
import app.ui.AdManager;
import app.ui.ImageUnlockChecker;
import app.ui.Tracker;

class ImageItemClickListener implements AdapterView.OnItemClickListener
{
    final ImageSelectorActivity activity;

    ImageItemClickListener(ImageSelectorActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Grid positions are 0-based and image numbers are 1-based: position 0 is image 1.
        boolean isUnlocked = ImageUnlockChecker.isUnlocked(activity, position + 1, activity.mode);

        if (!isUnlocked) {
            // Stored on the activity as the 1-based number of the locked image the player asked
            // for.
            activity.selectedImageNum = (position + 1);
            if (activity.rewardAvailable) {
                AlertDialog.Builder builder;
                // The Material alert theme exists only from API 21, so older devices get the
                // default dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert);
                }
                else
                    builder = new AlertDialog.Builder(activity);

                builder.setTitle(activity.getResources().getString(R.string.rewarderAdTitle))
                        .setMessage(activity.getResources().getString(R.string.rewarderAdMessage))
                        .setPositiveButton(android.R.string.yes, new RewardConfirmListener(this))
                        .setNegativeButton(android.R.string.no, new RewardCancelListener(this))
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .show();
            }
            else {
                String message = activity.getResources().getString(R.string.no_ad_try_again);
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                Tracker.getInstance(activity).logEvent("AdEvent", "Rewarded Ad", "Video Not Availible", activity.mode.toString());
            }
            // Locked images never reach the launch code below.
            return;
        }

        // An interstitial is loaded only when AdManager permits it and none is already loaded.
        // ImageSelectorActivity shows it when the puzzle returns.
        if (AdManager.getInstance().canShowInterstitial()) {
            long currentTime = System.currentTimeMillis();
            Log.d("Puzzle", "InterstitialAdRequested: Now");
            AdManager.getInstance().setInterstitialShownAt(currentTime);
            AdRequest adRequest = AdManager.getInstance().buildAdRequest(activity);

            if (!AdManager.getInstance().interstitialAd.isLoaded())
                AdManager.getInstance().interstitialAd.loadAd(adRequest);
        }
        Intent intent = new Intent(activity, ImagePuzzle.class);

        Bundle bundle = new Bundle();
        bundle.putString("mode", activity.mode.toString());
        bundle.putInt("imageNum", position + 1);
        intent.putExtras(bundle);
        // Request code 1 is the value that onActivityResult checks before showing the
        // interstitial.
        activity.startActivityForResult(intent, 1);

        Tracker.getInstance(activity).logEvent("GamePlayEvent", activity.mode.toString(), "Start", new StringBuilder("Image: ").append(String.valueOf(position + 1)).toString());
    }
}
