/*
 * Checks that SplashActivity opens ModesActivity and finishes, no sooner than two seconds after it
 * is built.
 */
package com.selvalor.malaysia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Test
    public void opensTheModesScreenAfterTwoSeconds() throws Exception {
        long start = System.currentTimeMillis();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing may have started yet when setup returns.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Polls real time every 100 ms, giving up after 10 seconds, until the splash is finishing;
        // the final check needs at least 2000 ms since before setup.
        long end = System.currentTimeMillis() + 10_000;
        while (!splash.isFinishing() && System.currentTimeMillis() < end)
            Thread.sleep(100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ModesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(System.currentTimeMillis() - start >= 2000);
    }
}
