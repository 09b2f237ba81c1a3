/*
 * Stand-in for the consent SDK's status of the user's ad choice.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
