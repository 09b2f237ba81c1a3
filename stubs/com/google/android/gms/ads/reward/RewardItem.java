package com.google.android.gms.ads.reward;

/**
 * Stand-in for the Mobile Ads SDK's reward: the item a finished rewarded video hands over.
 */
public interface RewardItem {
}
