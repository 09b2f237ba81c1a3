/*
 * Stores the outcome of a consent-information update in the shared AdManager singleton, then asks
 * the ModesActivity to re-check consent, so the activity reads a status that has already been
 * written.
 */
package com.selvalor.malaysia.activity;

import android.util.Log;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentStatus;

import app.ui.AdManager;

//region ConsentUpdateListener CLASS
class ConsentUpdateListener implements ConsentInfoUpdateListener {

    final ModesActivity activity;

    ConsentUpdateListener(ModesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // User's consent status successfully updated.
        AdManager.getInstance().consentStatus = consentStatus;
        // Runs after the assignment above so that checkConsent sees the freshly updated status.
        activity.checkConsent();
        Log.d("onConsentInfoUpdated", AdManager.getInstance().consentStatus.toString());
    }

    @Override
    public void onFailedToUpdate(String s) {
        // A failed update sets UNKNOWN instead of keeping the previous value, and checkConsent
        // still runs so the consent flow continues.
        AdManager.getInstance().consentStatus = ConsentStatus.UNKNOWN;
        activity.checkConsent();

        // User's consent status failed to update.
        Log.d("onFailedToUpdate", s);

    }
}
//endregion
