/*
 * Reports every interstitial ad event to Tracker under the "AdEvent" category with the label
 * "Interstitial Ad". Closed, clicked, loaded and opened events log the puzzle's mode as their
 * value. A load failure logs the name of the error code instead.
 */
package com.selvalor.malaysia.activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import app.ui.Tracker;

class InterstitialListener extends AdListener
{
    final ImagePuzzle puzzle;

    InterstitialListener(ImagePuzzle puzzle)
    {
        this.puzzle = puzzle;
    }

    @Override
    public void onAdClosed()
    {
        Tracker.getInstance(puzzle).logEvent("AdEvent", "Interstitial Ad", "Closed", puzzle.mode.toString());
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        // Only the four listed error codes get a name. Any other code is logged with message left
        // at its initial value.
        String message = "";
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                message = "ERROR_CODE_INTERNAL_ERROR";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                message = "ERROR_CODE_INVALID_REQUEST";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                message = "ERROR_CODE_NETWORK_ERROR";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                message = "ERROR_CODE_NO_FILL";
                break;
        }
        Tracker.getInstance(puzzle).logEvent("AdEvent", "Interstitial Ad", "Faild", message);
    }

    @Override
    public void onAdLeftApplication()
    {
        Tracker.getInstance(puzzle).logEvent("AdEvent", "Interstitial Ad", "Clicked", puzzle.mode.toString());
    }

    @Override
    public void onAdLoaded()
    {
        Tracker.getInstance(puzzle).logEvent("AdEvent", "Interstitial Ad", "Loaded", puzzle.mode.toString());
    }

    @Override
    public void onAdOpened()
    {
        Tracker.getInstance(puzzle).logEvent("AdEvent", "Interstitial Ad", "Opened", puzzle.mode.toString());
    }
}
