/*
 * Stand-in for the consent SDK's debug geography setting.
 */
package com.google.ads.consent;

public enum DebugGeography {
    DEBUG_GEOGRAPHY_EEA
}
