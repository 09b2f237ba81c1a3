/*
 * Reports each interstitial ad lifecycle event for an ImageSelectorActivity to the Tracker
 * singleton as an "AdEvent" in the "Interstitial Ad" category. Successful events carry the
 * activity's current mode as their label, while load failures carry a readable error-code name
 * instead. No activity state is changed here.
 */
package com.selvalor.malaysia.activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import app.ui.Tracker;

//region InterstitialAdListener CLASS
class InterstitialAdListener extends AdListener {

    final ImageSelectorActivity activity;

    InterstitialAdListener(ImageSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        Tracker.getInstance(activity).logEvent("AdEvent", "Interstitial Ad", "Closed", activity.mode.toString());

    }

    @Override
    public void onAdFailedToLoad(int i) {
        // Starts empty, so a code that matches none of the four AdRequest constants is still
        // logged, just with an empty label; ERROR_CODE_NO_FILL, for example, is logged as
        // "ERROR_CODE_NO_FILL".
        String error = "";
        switch (i) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                error = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                error = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                error = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                error = "ERROR_CODE_NO_FILL";
                break;
        }
        // Unlike the other events, the label here is the error name rather than the mode.
        Tracker.getInstance(activity).logEvent("AdEvent", "Interstitial Ad", "Faild", error);

    }

    @Override
    public void onAdLeftApplication() {
        // A click that takes the user out of the app is recorded as "Clicked".
        Tracker.getInstance(activity).logEvent("AdEvent", "Interstitial Ad", "Clicked", activity.mode.toString());

    }

    @Override
    public void onAdLoaded() {
        Tracker.getInstance(activity).logEvent("AdEvent", "Interstitial Ad", "Loaded", activity.mode.toString());

    }

    @Override
    public void onAdOpened() {
        Tracker.getInstance(activity).logEvent("AdEvent", "Interstitial Ad", "Opened", activity.mode.toString());

    }

}
//endregion
