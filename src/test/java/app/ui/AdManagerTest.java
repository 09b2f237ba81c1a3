/*
 * Checks two AdManager rules: interstitials and banners wait 15 seconds after the last one shown,
 * and the ad request asks for non-personalised ads only under non-personalised consent.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /**
     * AdManager is a singleton, so the values these tests set stay in place for later tests in the
     * same process.
     */
    private final AdManager ads = AdManager.getInstance();

    @Test
    public void adsWaitFifteenWholeSecondsAfterTheLastOne() {
        // A shown-at time of -1 counts as long ago, so both kinds of ad are allowed.
        ads.setInterstitialShownAt(-1);
        ads.setBannerShownAt(-1);
        assertTrue(ads.canShowInterstitial());
        assertTrue(ads.canShowBanner());

        long now = System.currentTimeMillis();
        ads.setInterstitialShownAt(now - 14_000);
        ads.setBannerShownAt(now - 14_000);
        assertFalse(ads.canShowInterstitial());
        assertFalse(ads.canShowBanner());

        // At exactly 15 000 ms the wait is over, so the limit is inclusive, while 14 000 ms still
        // blocks.
        ads.setInterstitialShownAt(now - 15_000);
        ads.setBannerShownAt(now - 15_000);
        assertTrue(ads.canShowInterstitial());
        assertTrue(ads.canShowBanner());
    }

    @Test
    public void onlyNonPersonalisedConsentAsksForNonPersonalisedAds() {
        for (ConsentStatus status : ConsentStatus.values()) {
            ads.consentStatus = status;
            Bundle extras = ads.buildAdRequest(RuntimeEnvironment.getApplication()).getNetworkExtrasBundle(AdMobAdapter.class);
            // For each consent status, "npa" is "1" only for NON_PERSONALIZED and absent for any
            // other.
            assertEquals(status == ConsentStatus.NON_PERSONALIZED ? "1" : null, extras.getString("npa"));
        }
    }
}
