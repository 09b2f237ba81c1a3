/*
 * Stand-in for the AdMob mediation adapter. Only its class is used, as the key of the network
 * extras in an AdRequest.
 */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
