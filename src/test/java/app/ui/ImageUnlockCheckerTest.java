/*
 * Checks which pictures start locked and that unlocking a picture applies only to the mode it was
 * unlocked in.
 */
package app.ui;

import static com.selvalor.malaysia.activity.ModesActivity.Difficulty.Easy;
import static com.selvalor.malaysia.activity.ModesActivity.Difficulty.Medium;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageUnlockCheckerTest {
    @Test
    public void everyEighthImageStaysLockedUntilUnlockedInThatMode() {
        Context context = RuntimeEnvironment.getApplication();
        // Image 7 is open from the start, while 8 and 16, both multiples of eight, start locked.
        assertTrue(ImageUnlockChecker.isUnlocked(context, 7, Easy));
        assertFalse(ImageUnlockChecker.isUnlocked(context, 8, Easy));
        assertFalse(ImageUnlockChecker.isUnlocked(context, 16, Easy));

        ImageUnlockChecker.markUnlocked(context, 8, Easy);
        assertTrue(ImageUnlockChecker.isUnlocked(context, 8, Easy));
        // Unlocking image 8 in Easy leaves it locked in Medium.
        assertFalse(ImageUnlockChecker.isUnlocked(context, 8, Medium));
    }
}
