/*
 * Handles the No button of the rewarded-ad dialog. The constructor ignores the listener it
 * receives, and a click does nothing beyond the dialog's own dismissal.
 */
package com.selvalor.malaysia.activity;

import android.content.DialogInterface;

class RewardCancelListener implements DialogInterface.OnClickListener
{

    RewardCancelListener(ImageItemClickListener imageItemClickListener)
    {
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

}
