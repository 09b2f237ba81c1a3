/*
 * Receives consent-form lifecycle callbacks for a ModesActivity. When the form reports it has
 * loaded, it calls into the activity's consentForm field. Open, close and error events are only
 * logged under the "Puzzle" tag.
 */
package com.selvalor.malaysia.activity;

import android.util.Log;

import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;

//region ConsentFormCallback CLASS
class ConsentFormCallback extends ConsentFormListener {

    final ModesActivity activity;

    ConsentFormCallback(ModesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentFormLoaded() {

        Log.d("Puzzle", "onConsentFormLoaded: ");
        // Reached only from the loaded callback, so this call acts on a form whose loading has
        // already completed.
        activity.consentForm.b();

    }

    @Override
    public void onConsentFormOpened() {
        Log.d("Puzzle", "onConsentFormOpened: ");
    }

    @Override
    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        // The resulting status and ad-free preference are not stored anywhere by this callback.
        Log.d("Puzzle", "onConsentFormClosed: ");
    }

    @Override
    public void onConsentFormError(String errorDescription) {
        Log.d("Puzzle", "onConsentFormError: ");
    }
}
//endregion
