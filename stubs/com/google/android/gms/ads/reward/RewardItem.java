/*
 * Stand-in for the Mobile Ads SDK's reward: the item a finished rewarded video hands over.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
