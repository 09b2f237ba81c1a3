/*
 * Stand-in for the consent SDK's consent information. The status is kept on the device: UNKNOWN
 * until ConsentForm records the user's choice. No request leaves the device.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final String STATUS_KEY = "consent_status";

    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("consent", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /**
     * Test devices and debug geography change nothing here: no request is placed.
     */
    public void addTestDevice(String deviceId) {
    }

    public void setDebugGeography(DebugGeography geography) {
    }

    /**
     * Reports the stored status later on the main looper.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        ConsentStatus status = getConsentStatus();
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentInfoUpdated(status));
    }

    /**
     * Whether the request comes from the EEA or from an unknown place. The stand-in cannot place
     * the request, and unknown counts, so this is always true.
     */
    public boolean d() {
        return true;
    }

    ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(STATUS_KEY, status.name()).apply();
    }
}
