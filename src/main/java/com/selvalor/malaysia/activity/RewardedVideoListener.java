/*
 * Drives the rewarded-video unlock flow of an ImageSelectorActivity and logs each ad event to
 * Tracker. It shares three fields with the activity: rewardAvailable is set on load and cleared on
 * close, selectedImageNum names the image a reward should unlock, and mode qualifies both the
 * unlock and every log label. Closing an ad clears the selection and requests the next ad.
 */
package com.selvalor.malaysia.activity;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import app.ui.ImageUnlockChecker;
import app.ui.Tracker;

class RewardedVideoListener implements RewardedVideoAdListener {


    final ImageSelectorActivity activity;

    RewardedVideoListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only a positive image number is unlocked, because -1 marks no pending selection.
        // Resetting the number afterwards means one reward unlocks at most one image.
        if (activity.selectedImageNum > 0) {
            ImageUnlockChecker.markUnlocked(activity, activity.selectedImageNum, activity.mode);
            activity.selectedImageNum = -1;
        }

        Tracker.getInstance(activity).logEvent("AdEvent", "Rewarded Ad", "Video Rewarded", activity.mode.toString());

    }

    @Override
    public void onRewardedVideoAdClosed() {

        // Cleared before the reload, so no reward is offered until onRewardedVideoAdLoaded sets
        // the flag again.
        activity.rewardAvailable = false;

        activity.loadRewardedVideoAd();
        activity.selectedImageNum = -1;

        Tracker.getInstance(activity).logEvent("AdEvent", "Rewarded Ad", "Closed", activity.mode.toString());

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        Tracker.getInstance(activity).logEvent("AdEvent", "Rewarded Ad", "Faild", activity.mode.toString());

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Tracker.getInstance(activity).logEvent("AdEvent", "Rewarded Ad", "Clicked", activity.mode.toString());

    }

    @Override
    public void onRewardedVideoAdLoaded() {

        activity.rewardAvailable = true;

        Tracker.getInstance(activity).logEvent("AdEvent", "Rewarded Ad", "Loaded", activity.mode.toString());

    }

    @Override
    public void onRewardedVideoAdOpened() {
        Tracker.getInstance(activity).logEvent("AdEvent", "Rewarded Ad", "Opened", activity.mode.toString());

    }

    @Override
    public void onRewardedVideoCompleted() {
        Tracker.getInstance(activity).logEvent("AdEvent", "Rewarded Ad", "Video Completed", activity.mode.toString());

    }

    @Override
    public void onRewardedVideoStarted() {
        Tracker.getInstance(activity).logEvent("AdEvent", "Rewarded Ad", "Video Started", activity.mode.toString());

    }

}
