/*
 * Shows the splash layout and schedules SplashTimerTask to run once after 2000 ms on the Timer's
 * background thread. onDestroy cancels the timer, so a task that has not yet run cannot fire after
 * the activity is gone.
 */
package com.selvalor.malaysia.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selvalor.malaysia.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity
{
    private TimerTask splashTask;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        timer = new Timer();
        splashTask = new SplashTimerTask(this);
        timer.schedule(splashTask, 2000);
    }

    @Override
    protected void onDestroy()
    {
        timer.cancel();
        super.onDestroy();
    }
}
