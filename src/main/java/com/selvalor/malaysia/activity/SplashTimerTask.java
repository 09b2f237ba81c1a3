/*
 * When its timer fires, it starts ModesActivity from the SplashActivity and finishes the splash,
 * so back navigation does not return to it.
 */
package com.selvalor.malaysia.activity;

import android.content.Intent;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

    final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, ModesActivity.class);

        activity.startActivity(i);

        // close this activity
        activity.finish();

    }
}
