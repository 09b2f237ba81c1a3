/*
 * Stand-in for the consent SDK's consent form, keeping the obfuscated names the app calls:
 * Builder.c() and b() offer personalised and non-personalised ads, Builder.a() builds the form,
 * a() loads it and b() shows it. It is a plain dialog; the choice is stored through
 * ConsentInformation and reported to the listener.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context context;
    private final URL privacyUrl;
    private final ConsentFormListener listener;
    private final boolean personalizedOption;
    private final boolean nonPersonalizedOption;

    private ConsentForm(Builder builder) {
        context = builder.context;
        privacyUrl = builder.privacyUrl;
        listener = builder.listener;
        personalizedOption = builder.personalizedOption;
        nonPersonalizedOption = builder.nonPersonalizedOption;
    }

    /**
     * Loads the form: reports loaded later on the main looper.
     */
    public void a() {
        new Handler(Looper.getMainLooper()).post(listener::onConsentFormLoaded);
    }

    /**
     * Shows the form as a dialog that asks for one of the offered choices.
     */
    public void b() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setMessage("May we show ads that suit your interests? Privacy policy: " + privacyUrl)
                .setCancelable(false);
        if (personalizedOption)
            dialog.setPositiveButton("Personalised ads", (d, which) -> close(ConsentStatus.PERSONALIZED));
        if (nonPersonalizedOption)
            dialog.setNegativeButton("Non-personalised ads", (d, which) -> close(ConsentStatus.NON_PERSONALIZED));
        dialog.show();
        listener.onConsentFormOpened();
    }

    private void close(ConsentStatus status) {
        ConsentInformation.getInstance(context).setConsentStatus(status);
        listener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context context;
        private final URL privacyUrl;
        private ConsentFormListener listener;
        private boolean personalizedOption;
        private boolean nonPersonalizedOption;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
            this.privacyUrl = privacyUrl;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Offers personalised ads.
         */
        public Builder c() {
            personalizedOption = true;
            return this;
        }

        /**
         * Offers non-personalised ads.
         */
        public Builder b() {
            nonPersonalizedOption = true;
            return this;
        }

        public ConsentForm a() {
            return new ConsentForm(this);
        }
    }
}
