/*
 * Drives ImageSelectorActivity under Robolectric and checks the image grid, the progress dialog
 * and both ad paths. Each test builds the activity through start(), which passes a mode and an
 * imageNum of 0. It then reads grid items through mark() or clicks them through tap(). AdManager's
 * static ads are cleared before every test, and the main looper is idled after taps and button
 * clicks, so callbacks the ad classes post there have run before the assertions. Grid position p
 * stands for image p + 1: tapping position 0 asks for image 1, and position 7 concerns image 8.
 */
package com.selvalor.malaysia.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.selvalor.malaysia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.ui.AdManager;
import app.ui.ImageUnlockChecker;

@RunWith(RobolectricTestRunner.class)
public class ImageSelectorActivityTest {
    /**
     * Robolectric's application, used by every test for intents, preferences and string lookups.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * AdManager keeps its ads in static fields, so an ad loaded or shown in one test would
     * otherwise carry into the next; this also resets the recorded interstitial show time.
     */
    @Before
    public void freshAds() {
        AdManager.interstitialAd = null;
        AdManager.rewardedVideoAd = null;
        AdManager.getInstance().setInterstitialShownAt(-1);
    }

    private ActivityController<ImageSelectorActivity> start() {
        return start("Easy");
    }

    /**
     * setup() runs create, start and resume, so the returned activity already shows its grid.
     */
    private ActivityController<ImageSelectorActivity> start(String mode) {
        Intent intent = new Intent(app, ImageSelectorActivity.class).putExtra("mode", mode).putExtra("imageNum", 0);
        return Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup();
    }

    /**
     * Builds the item view for a position straight from the adapter and returns the drawable
     * resource id of its overlay, child 1, or 0 when the overlay is hidden. Child 0 must hold the
     * image, which is asserted first. For example, a solved image yields checkbox_on_background
     * and a locked one yields ic_lock_lock.
     */
    private static int mark(ImageSelectorActivity selector, int position) {
        GridView grid = selector.findViewById(R.id.gridViewImages);
        ViewGroup item = (ViewGroup) grid.getAdapter().getView(position, null, grid);
        ImageView mark = (ImageView) item.getChildAt(1);
        assertNotNull(((ImageView) item.getChildAt(0)).getDrawable());
        return mark.getVisibility() == View.VISIBLE ? shadowOf(mark.getDrawable()).getCreatedFromResId() : 0;
    }

    private static void tap(ImageSelectorActivity selector, int position) {
        GridView grid = selector.findViewById(R.id.gridViewImages);
        // A null view is passed to the click. Idling afterwards runs work posted to the main
        // looper, such as InterstitialAd.loadAd marking its ad loaded.
        grid.performItemClick(null, position, position);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void gridMarksLockedAndSolvedImagesAndRefreshesOnResume() {
        // Committed before start() so the first grid build already sees it; the assertions below
        // expect this key to mark position 1 as solved.
        app.getSharedPreferences((String) null, Context.MODE_PRIVATE).edit().putBoolean("Imgv22modeEasy", true).commit();
        ActivityController<ImageSelectorActivity> controller = start();
        ImageSelectorActivity selector = controller.get();
        // Nine images, at positions 0 to 8.
        assertEquals(9, ((GridView) selector.findViewById(R.id.gridViewImages)).getAdapter().getCount());
        assertEquals(0, mark(selector, 0));
        assertEquals(android.R.drawable.checkbox_on_background, mark(selector, 1));
        assertEquals(android.R.drawable.ic_lock_lock, mark(selector, 7));

        // Image 8 is position 7; pause and resume must rebuild the marks, so the lock disappears
        // without a new activity.
        ImageUnlockChecker.markUnlocked(selector, 8, ModesActivity.Difficulty.Easy);
        controller.pause().resume();
        assertEquals(0, mark(selector, 7));
    }

    @Test
    public void progressDialogGoesOnceTheGridIsReady() {
        start();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The latest dialog is the progress one, recognised by the ProgressBar it holds; by the
        // end of setup it must already be dismissed.
        assertTrue(((ViewGroup) progress.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar);
        assertFalse(progress.isShowing());
    }

    @Test
    public void unlockedImageStartsThePuzzleAndTheInterstitialShowsOnReturn() {
        ImageSelectorActivity selector = start().get();
        tap(selector, 0);
        ShadowActivity.IntentForResult started = shadowOf(selector).getNextStartedActivityForResult();
        assertEquals(ImagePuzzle.class.getName(), started.intent.getComponent().getClassName());
        // Request code 1 marks the puzzle request whose result is delivered by receiveResult
        // below.
        assertEquals(1, started.requestCode);
        assertEquals("Easy", started.intent.getStringExtra("mode"));
        assertEquals(1, started.intent.getIntExtra("imageNum", 0));
        // Loaded only because tap() idled the looper after the click asked for an interstitial.
        assertTrue(AdManager.interstitialAd.isLoaded());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("GamePlayEvent"));

        // Returning from the puzzle shows the interstitial; show() clears the loaded flag and
        // reports opened then closed, which is why the log must now hold Closed.
        shadowOf(selector).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertFalse(AdManager.interstitialAd.isLoaded());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("Closed"));
    }

    @Test
    public void lockedImageNeedsALoadedRewardedVideo() {
        ImageSelectorActivity selector = start().get();
        // As before the first video has loaded.
        selector.rewardAvailable = false;
        // With rewardAvailable false, a locked tap only shows a toast and unlocks nothing.
        tap(selector, 7);
        assertEquals(app.getString(R.string.no_ad_try_again), ShadowToast.getTextOfLatestToast());
        assertFalse(ImageUnlockChecker.isUnlocked(selector, 8, ModesActivity.Difficulty.Easy));

        // The load completes on the looper, so rewardAvailable is set only once the looper is
        // idled.
        selector.loadRewardedVideoAd();
        shadowOf(getMainLooper()).idle();
        assertTrue(selector.rewardAvailable);
        tap(selector, 7);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rewarderAdTitle), shadowOf(offer).getTitle().toString());
        // Declining closes the offer and leaves image 8 locked.
        offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(offer.isShowing());
        assertFalse(ImageUnlockChecker.isUnlocked(selector, 8, ModesActivity.Difficulty.Easy));

        tap(selector, 7);
        // Accepting unlocks image 8 for Easy only, and selectedImageNum returns to -1 so no image
        // stays pending.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ImageUnlockChecker.isUnlocked(selector, 8, ModesActivity.Difficulty.Easy));
        assertFalse(ImageUnlockChecker.isUnlocked(selector, 8, ModesActivity.Difficulty.Hard));
        assertEquals(-1, selector.selectedImageNum);
    }

    @Test
    public void aLaterGridGetsTheRewardedVideoAndUnlocksForItsOwnMode() {
        // A first selector is created and destroyed so the XXHard one is a later instance; its
        // offer must still appear and unlock for XXHard, not for Easy.
        start().pause().stop().destroy();
        ImageSelectorActivity selector = start("XXHard").get();
        tap(selector, 7);
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.rewarderAdTitle), shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(ImageUnlockChecker.isUnlocked(selector, 8, ModesActivity.Difficulty.XXHard));
        assertFalse(ImageUnlockChecker.isUnlocked(selector, 8, ModesActivity.Difficulty.Easy));
    }

    @Test
    public void theInterstitialReportsToTheNewestGridAndAFailedLoadAsFaild() {
        start().pause().stop().destroy();
        ImageSelectorActivity selector = start("XXHard").get();
        // Clearing drops the destroyed Easy selector's logs, so any Easy in the log would come
        // from ad events reaching the old activity.
        ShadowLog.clear();
        tap(selector, 0);
        String log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(log, log.contains("Loaded") && log.contains("XXHard") && !log.contains("Easy"));

        // Calling the listener directly simulates a failed load with the no-fill code; the log
        // must record Faild and nothing of an opened ad.
        new InterstitialAdListener(selector).onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(log, log.contains("Faild") && !log.contains("Opened"));
    }
}
