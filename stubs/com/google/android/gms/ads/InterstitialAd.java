/*
 * Stand-in for the Mobile Ads SDK's interstitial: a load reports loaded later on the main looper,
 * and show() reports opened and then closed, using the loaded ad up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    /**
     * The unit id picks nothing here, as no ad is fetched.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onAdLoaded();
        });
    }

    public void show() {
        if (!loaded)
            return;

        loaded = false;
        listener.onAdOpened();
        listener.onAdClosed();
    }
}
