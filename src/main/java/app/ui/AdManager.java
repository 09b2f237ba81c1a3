/*
 * Keeps process-wide ad state: consent status, an on/off flag and the shared interstitial and
 * rewarded-video objects. It throttles interstitials and banners separately, allowing either only
 * once 15 whole seconds have passed since its recorded shown-at time. Callers record that time
 * after showing an ad. It also builds AdMob requests, adding the non-personalised flag when
 * consent requires it.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.selvalor.malaysia.R;

public class AdManager {
    private static AdManager instance = null;
    public ConsentStatus consentStatus;
    public boolean adsEnabled;
    public String privacyPolicyUrl = "http://apps.example/privacy_policy.html";
    public static InterstitialAd interstitialAd;
    public static RewardedVideoAd rewardedVideoAd;

    /**
     * -1 means never shown. The first elapsed value is then about the current epoch time in
     * seconds, so the first check passes.
     */
    private long interstitialShownAt = -1;
    private long interstitialElapsed = -1;

    private long bannerShownAt = -1;
    private long bannerElapsed = -1;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null)
            instance = new AdManager();

        return instance;
    }

    public void setInterstitialShownAt(long timeMillis) {
        interstitialShownAt = timeMillis;
    }

    /**
     * Until setInterstitialShownAt is called again, this stays true once 15 seconds have passed.
     */
    public Boolean canShowInterstitial() {
        long currentTime = System.currentTimeMillis();
        // Integer division truncates: shown at 100000 ms and now 112999 ms gives 12 (false), while
        // 115000 ms gives 15 (true).
        interstitialElapsed = (currentTime - interstitialShownAt)/1000;
        Log.d("Puzzle", new StringBuilder("Interstitial Time Left: ").append(interstitialElapsed).toString());

        if (interstitialElapsed >= 15)
            return true;

        return false;
    }

    public boolean canShowBanner() {
        long currentTime = System.currentTimeMillis();
        bannerElapsed = (currentTime - bannerShownAt) / 1000;
        Log.d("Puzzle", new StringBuilder("Banner Time Left: ").append(bannerElapsed).toString());

        if (bannerElapsed >= 15)
            return true;

        return false;
    }

    public void setBannerShownAt(long timeMillis) {
        bannerShownAt = timeMillis;
    }

    public AdRequest buildAdRequest(Context context) {
        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", false);
        // AdMob reads "npa" set to "1" as a request for non-personalised ads.
        if (AdManager.getInstance().consentStatus == ConsentStatus.NON_PERSONALIZED)
            extras.putString("npa", "1");

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                .addTestDevice(context.getResources().getString(R.string.test_device))
                .tagForChildDirectedTreatment(false)
                .addNetworkExtrasBundle(AdMobAdapter.class, extras);

        return adRequestBuilder.build();
    }
}
