/*
 * Handles the Yes button of the rewarded-ad dialog by showing the rewarded video held in
 * AdManager. The ImageItemClickListener passed to the constructor is not kept.
 */
package com.selvalor.malaysia.activity;

import android.content.DialogInterface;

import app.ui.AdManager;

class RewardConfirmListener implements DialogInterface.OnClickListener
{

    RewardConfirmListener(ImageItemClickListener imageItemClickListener)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        AdManager.rewardedVideoAd.show();
    }
}
