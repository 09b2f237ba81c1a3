/*
 * Starts ImagePuzzle screens under Robolectric and plays them through touches and button calls.
 * The tests check tile cutting and shuffling per difficulty, drag swaps and their saved order, the
 * win, resuming or renewing a saved game, the pause overlay and help picture, and next, reset and
 * home. State is shared through the default shared preferences, which hold the saved game and
 * solved flags, and through AdManager's static interstitial and timestamps.
 */
package com.selvalor.malaysia.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.ui.AdManager;
import app.ui.TimeTracker;

@RunWith(RobolectricTestRunner.class)
public class ImagePuzzleTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file that ImageAdapter reads the solved flag from and that the puzzle
     * saves tiles to.
     */
    private final SharedPreferences prefs = app.getSharedPreferences((String) null, Context.MODE_PRIVATE);

    @Before
    public void freshAds() {
        // The interstitial and its shown-at time are static, so each test starts as if no
        // interstitial had been shown.
        AdManager.interstitialAd = null;
        AdManager.getInstance().setInterstitialShownAt(-1);
    }

    private ImagePuzzle start(String mode, int imageNum) {
        Intent intent = new Intent(app, ImagePuzzle.class).putExtra("mode", mode).putExtra("imageNum", imageNum);
        // Window focus is given as on a device before the 100 ms idle runs posted work, so the
        // tiles exist when the test looks at them.
        ImagePuzzle puzzle = Robolectric.buildActivity(ImagePuzzle.class, intent).setup().windowFocusChanged(true).get();
        idle(100);
        return puzzle;
    }

    private static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Each tile's tag is its home slot as text, so tag "0" is the tile that belongs in slot 0.
     */
    private static View tile(ImagePuzzle puzzle, int home) {
        return puzzle.puzzleLayout.findViewWithTag(String.valueOf(home));
    }

    /**
     * Presses at the tile's centre in window coordinates, then moves and lifts at the given point,
     * as a finger drag does.
     */
    private static void drag(ImagePuzzle puzzle, View tile, float x, float y) {
        int[] at = new int[2];
        tile.getLocationInWindow(at);
        touch(puzzle, MotionEvent.ACTION_DOWN, at[0] + tile.getWidth() / 2f, at[1] + tile.getHeight() / 2f);
        touch(puzzle, MotionEvent.ACTION_MOVE, x, y);
        touch(puzzle, MotionEvent.ACTION_UP, x, y);
    }

    private static void dragOnto(ImagePuzzle puzzle, View tile, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        drag(puzzle, tile, at[0] + target.getWidth() / 2f, at[1] + target.getHeight() / 2f);
    }

    private static void touch(ImagePuzzle puzzle, int action, float x, float y) {
        // Events go to the activity, which routes them to the view under the point, and each is
        // followed by 50 ms of main-looper time.
        puzzle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle(50);
    }

    @Test
    public void tilesAreCutPerDifficultyAndShuffledWithTheLastAtHome() {
        String[] modes = {"Easy", "Medium", "Hard", "XHard", "XXHard", "XXXHard"};
        for (int i = 0; i < modes.length; i++) {
            ImagePuzzle puzzle = start(modes[i], 1);
            // The grid side is the mode's index plus 3, so Easy has 3 × 3 = 9 tiles and XXXHard 8
            // × 8 = 64.
            int count = (i + 3) * (i + 3);
            assertEquals(count, puzzle.puzzleLayout.getChildCount());
            // The last tile always starts in its home slot, for example entry 8 holds 8 in Easy.
            assertEquals(count - 1, puzzle.tileOrder[count - 1]);
        }
        assertTrue(prefs.getBoolean("CanDisplayAds", false));
        // The banner was requested at start.
        assertFalse(AdManager.getInstance().canShowBanner());
    }

    @Test
    public void dragSwapsTwoTilesAndSavesWhileADropOnNoTileGoesBack() {
        ImagePuzzle puzzle = start("Easy", 1);
        View first = tile(puzzle, 0);
        View second = tile(puzzle, 1);
        int left = first.getLeft();
        int top = first.getTop();

        // Point (1, 1) is on no tile, so the dragged tile returns to where it was and nothing is
        // saved.
        drag(puzzle, first, 1, 1);
        assertEquals(left, first.getLeft());
        assertEquals(top, first.getTop());
        assertFalse(prefs.contains("Imgv21modeEasytile0"));

        int[] before = puzzle.tileOrder.clone();
        int secondLeft = second.getLeft();
        dragOnto(puzzle, first, second);
        assertEquals(secondLeft, first.getLeft());
        assertEquals(left, second.getLeft());
        // A swap exchanges the first two entries of tileOrder as well as the tiles' positions.
        assertEquals(before[1], puzzle.tileOrder[0]);
        assertEquals(before[0], puzzle.tileOrder[1]);
        for (int i = 0; i < 9; i++)
            assertEquals(puzzle.tileOrder[i], prefs.getInt("Imgv21modeEasytile" + i, -1));
        assertTrue(prefs.contains("Imgv21modeEasytime:seconds"));
    }

    /** Taps Resume (0) or New game (1) on the layout_resume that a saved game shows. */
    private static void tapResumeOption(ImagePuzzle puzzle, int button) {
        ((ViewGroup) puzzle.resumeOptions.getChildAt(0)).getChildAt(button).performClick();
    }

    private void saveGame(int[] order, int minutes) {
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < order.length; i++)
            editor.putInt("Imgv21modeEasytile" + i, order[i]);
        // commit writes at once, so the next puzzle started reads this game.
        editor.putInt("Imgv21modeEasytime:minutes", minutes).commit();
    }

    @Test
    public void lastSwapWinsStoresTheFlagClearsTheSavedGameAndOpensTheOverlay() {
        // Only the first two entries are exchanged, so swapping tiles 0 and 1 finishes the
        // picture.
        int[] oneSwapAway = {1, 0, 2, 3, 4, 5, 6, 7, 8};
        saveGame(oneSwapAway, 0);
        ImagePuzzle puzzle = start("Easy", 1);
        tapResumeOption(puzzle, 0);
        idle(100);

        dragOnto(puzzle, tile(puzzle, 0), tile(puzzle, 1));
        // A win sets the solved flag that ImageAdapter shows, toasts, opens the options and
        // removes the saved tiles.
        assertTrue(prefs.getBoolean("Imgv21modeEasy", false));
        assertEquals(app.getString(com.selvalor.malaysia.R.string.congratulations), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, puzzle.findViewById(com.selvalor.malaysia.R.id.linearLayoutOptions).getVisibility());
        assertFalse(prefs.contains("Imgv21modeEasytile0"));
        assertFalse(puzzle.timerPaused);

        // The clock keeps running just after the win; 2 s later it is paused with the pause panel
        // shown.
        idle(2000);
        assertTrue(puzzle.timerPaused);
        assertEquals(View.VISIBLE, puzzle.pausePanel.getVisibility());
    }

    @Test
    public void aTallPictureInLandscapeKeepsToTheScreen() {
        RuntimeEnvironment.setQualifiers("+land");
        ImagePuzzle puzzle = start("Easy", 1);
        // In landscape the puzzle area's height is kept within the background, even for a tall
        // picture.
        assertTrue(puzzle.puzzleLayout.getLayoutParams().height <= puzzle.backgroundLayout.getHeight());
    }

    @Test
    public void aLaterPuzzleGetsTheInterstitialEvents() {
        // The interstitial is static, so after a second puzzle starts, its events must be logged
        // for Medium and not for the finished Easy screen.
        start("Easy", 1).finish();
        start("Medium", 2);
        ShadowLog.clear();
        AdManager.interstitialAd.show();
        String log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(log, log.contains("Medium") && !log.contains("Easy"));
    }

    @Test
    public void savedGameOffersResumeOrNewGameAndBackLeaves() {
        int[] saved = {2, 0, 1, 3, 4, 5, 6, 8, 7};
        saveGame(saved, 2);
        ImagePuzzle leaving = start("Easy", 1);
        // A saved game shows Resume and New game first, and Back finishes the screen instead of
        // starting play.
        assertEquals(View.VISIBLE, leaving.resumeOptions.getVisibility());
        leaving.onBackPressed();
        assertTrue(leaving.isFinishing());

        ImagePuzzle resumed = start("Easy", 1);
        tapResumeOption(resumed, 0);
        idle(100);
        assertNull(resumed.resumeOptions);
        assertArrayEquals(saved, resumed.tileOrder);
        // saved[1] is 0, so tile 1 sits in slot 0 and its left edge is 0; the saved 2 minutes
        // return to the clock.
        assertEquals(0, tile(resumed, 1).getLeft());
        assertEquals(2, TimeTracker.getInstance(resumed, false).minutes);

        ImagePuzzle renewed = start("Easy", 1);
        tapResumeOption(renewed, 1);
        assertFalse(prefs.contains("Imgv21modeEasytile0"));
        assertNull(renewed.resumeOptions);
        // New game drops the saved tiles and clock, and deals a fresh shuffle with tile 8 at home.
        assertEquals(8, renewed.tileOrder[8]);
        assertEquals(0, TimeTracker.getInstance(renewed, false).minutes);
    }

    @Test
    public void pauseButtonAndBackSlideTheOverlayAndDragMovesTheButton() {
        ImagePuzzle puzzle = start("Easy", 1);
        // The overlay is hidden by moving it up until only the button's height shows, which gives
        // a negative translation.
        float hidden = puzzle.pauseButton.getHeight() - puzzle.pauseLayout.getHeight();
        assertEquals(hidden, puzzle.pauseLayout.getTranslationY(), 0.5f);

        tap(puzzle.pauseButton);
        assertTrue(puzzle.timerPaused);
        assertEquals(View.VISIBLE, puzzle.pausePanel.getVisibility());
        // During the slide the overlay cannot be toggled; after 600 ms it can, the overlay is
        // fully down and the button shows resume.
        assertFalse(puzzle.canPause);
        idle(600);
        assertTrue(puzzle.canPause);
        assertEquals(0f, puzzle.pauseLayout.getTranslationY(), 0.5f);
        assertEquals(com.selvalor.malaysia.R.drawable.resume_button_normal, shadowOf(puzzle.pauseButton.getDrawable()).getCreatedFromResId());

        // A shown-at time of 0 allows a banner, and resuming requests one, so the banner is then
        // blocked.
        AdManager.getInstance().setBannerShownAt(0);
        tap(puzzle.pauseButton);
        assertFalse(puzzle.timerPaused);
        assertFalse(AdManager.getInstance().canShowBanner());
        idle(600);
        assertEquals(View.INVISIBLE, puzzle.pausePanel.getVisibility());
        assertEquals(hidden, puzzle.pauseLayout.getTranslationY(), 0.5f);
        assertEquals(com.selvalor.malaysia.R.drawable.pause_button_alpha, shadowOf(puzzle.pauseButton.getDrawable()).getCreatedFromResId());

        // Back toggles the overlay as the pause button does: first open, then closed.
        puzzle.onBackPressed();
        idle(600);
        assertEquals(View.VISIBLE, puzzle.pausePanel.getVisibility());
        puzzle.onBackPressed();
        idle(600);
        assertEquals(View.INVISIBLE, puzzle.pausePanel.getVisibility());

        puzzle.pauseButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 10, 0));
        // A press at x 150 moved to x 100 drags the button until its centre is at 100, and the
        // drag does not toggle the pause.
        for (int i = 0; i < 7; i++)
            puzzle.pauseButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, 10, 0));
        puzzle.pauseButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
        assertEquals(100 - puzzle.pauseButton.getWidth() / 2f, puzzle.pauseButton.getX(), 0.5f);
        assertFalse(puzzle.timerPaused);
    }

    private static void tap(View view) {
        // These coordinates are in the view's own space, since the events go straight to the
        // button.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void helpShowsTheWholePictureUntilTappedOrBack() {
        ImagePuzzle puzzle = start("Easy", 1);
        puzzle.helpImage.performClick();
        assertEquals(View.VISIBLE, puzzle.helpZoomedImage.getVisibility());
        puzzle.helpZoomedImage.performClick();
        assertEquals(View.GONE, puzzle.helpZoomedImage.getVisibility());

        puzzle.helpImage.performClick();
        // Back closes the help picture first and leaves the clock running.
        puzzle.onBackPressed();
        assertEquals(View.GONE, puzzle.helpZoomedImage.getVisibility());
        assertFalse(puzzle.timerPaused);
    }

    @Test
    public void nextResetAndHomeButtons() {
        ImagePuzzle puzzle = start("Easy", 6);
        assertEquals(View.VISIBLE, puzzle.nextImageButton.getVisibility());
        puzzle.onBackPressed();
        idle(600);
        // From the open overlay, reset restarts the clock and deals nine tiles again.
        puzzle.resetGame(null);
        assertFalse(puzzle.timerPaused);
        assertEquals(9, puzzle.puzzleLayout.getChildCount());

        // Next loads image 7 on the same screen, logs it and shows an interstitial, which is
        // logged as loaded and closed.
        puzzle.nextImage(null);
        idle(100);
        assertEquals(9, puzzle.puzzleLayout.getChildCount());
        String log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        assertTrue(log, log.contains("Next Image") && log.contains("Image: 7"));
        assertTrue(log, log.contains("Interstitial Ad") && log.contains("Loaded") && log.contains("Closed"));

        // The second next call finishes the screen.
        puzzle.nextImage(null);
        assertTrue(puzzle.isFinishing());

        ImagePuzzle last = start("Easy", 9);
        // For image 9 the next button and its text are invisible; home finishes and logs Exit.
        assertEquals(View.INVISIBLE, last.nextImageButton.getVisibility());
        assertEquals(View.INVISIBLE, last.nextImageText.getVisibility());
        last.home(null);
        assertTrue(last.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("Exit"));
    }
}
