/*
 * Stand-in for the consent SDK's listener of a consent information update.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdate(String reason);
}
