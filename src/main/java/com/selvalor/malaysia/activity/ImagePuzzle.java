/*
 * Runs a tile-swap picture puzzle. An image chosen by number is cut into a square grid of tiles
 * inside a FrameLayout, and the tiles are shuffled. The player drags one tile onto another to swap
 * their places. Each tile's listener only records which tile was pressed; the activity's own touch
 * handler then moves the tile, finds the drop target, swaps the positions, checks for a win and
 * saves the layout to SharedPreferences under keys built from the image number and mode. If saved
 * tiles exist, resume options are shown, and resume or newGame then picks how the board starts.
 * Banner and interstitial ads go through the AdManager singleton.
 */
package com.selvalor.malaysia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.selvalor.malaysia.R;
import com.selvalor.malaysia.activity.ModesActivity.Difficulty;
import app.asset.ImageLoader;
import app.ui.AdManager;
import app.ui.ImageUnlockChecker;
import app.ui.TimeTracker;
import app.ui.Tracker;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tiles are built only after the first window focus, because board sizes come from the measured
 * background layout.
 */
@SuppressWarnings("unused")
public class ImagePuzzle extends Activity {
    /**
     * Number of rows and of columns; onCreate sets it from the difficulty, from 3 for Easy up to 8
     * for XXXHard.
     */
    int gridSize = 3;
    ImageView currentTile;
    /**
     * Bounds the dragged tile had on ACTION_DOWN; the displaced tile is sent there, or the dragged
     * one returns there when no target is hit.
     */
    Rect startRect;
    /**
     * Set by a tile's touch listener on ACTION_DOWN and cleared once a drop is handled; while it
     * is null, the activity's touch handler does nothing.
     */
    View draggedView = null;
    FrameLayout puzzleLayout;
    FrameLayout backgroundLayout;
    FrameLayout resumeOptions;
    RelativeLayout pauseLayout;
    RelativeLayout pausePanel;
    ImageView pauseButton;
    AdView bannerAd;
    ImageButton nextImageButton;
    TextView nextImageText;
    ImageView helpImage;
    ImageView helpZoomedImage;
    Difficulty mode;
    Bitmap image;
    /**
     * Indexed by a tile's tag, which is its original position, and holds the grid slot that tile
     * now occupies; the puzzle is solved when every entry equals its index.
     */
    int[] tileOrder;
    /**
     * Wall-clock start of the current image, used only for the elapsed seconds logged on a win.
     */
    private long startTime;
    private int elapsedSeconds;
    private boolean solved = false;
    View.OnTouchListener tileTouchListener = new TouchListener();
    private int imageNum;
    boolean freshImage = true;
    private int moveCount = 0;
    int spareCount = 0;
    Boolean timerPaused = false;
    /**
     * False means a new game, so onWindowFocusChanged shuffles; it stays true while a saved game
     * waits for the player's choice.
     */
    private boolean needsShuffle = true;
    boolean canPause = true;
    /**
     * True while the zoomed help image is shown, so back closes that image before it toggles the
     * pause overlay.
     */
    boolean helpShowing = false;

    /**
     * Both helpers get this activity at field initialisation; the timer is later cast to
     * GameTimerImpl to show or hide the pause overlay.
     */
    GameTimer timer = new GameTimerImpl(this);
    private AdListener adListener = new InterstitialListener(this);

    /**
     * Inflates the resume choices into the background layout and keeps a reference, so
     * onBackPressed can test whether they are visible and newGame and resume can remove them.
     */
    private void showResumeLayout() {
        // need to show menu options
        LayoutInflater inflater = getLayoutInflater();
        inflater.inflate(R.layout.layout_resume, backgroundLayout);
        resumeOptions = (FrameLayout) findViewById(R.id.frameLayoutResumeOptions);

    }

    /**
     * Reads the mode and image number from the intent, sizes the tile order array, prepares ads
     * and then decides between resume options and a new game.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        backgroundLayout = (FrameLayout) findViewById(R.id.framelayout_background);

        freshImage = true;
        startTime = System.currentTimeMillis();

        Bundle extras = getIntent().getExtras();
        // The intent must carry a "mode" extra whose text matches a Difficulty constant; valueOf
        // throws IllegalArgumentException otherwise.
        mode = Difficulty.valueOf(extras.get("mode").toString());
        imageNum = extras.getInt("imageNum");
        image = ImageLoader.getInstance().loadImage(this, imageNum, "images",
                getResources().getBoolean(R.bool.encrypted));

        // A mode that matches no branch keeps the default of 3, giving a 3×3 board.
        if (mode == Difficulty.Easy) {
            gridSize = 3;
        } else if (mode == Difficulty.Medium) {
            gridSize = 4;
        } else if (mode == Difficulty.Hard) {
            gridSize = 5;
        } else if (mode == Difficulty.XHard) {
            gridSize = 6;
        } else if (mode == Difficulty.XXHard) {
            gridSize = 7;
        } else if (mode == Difficulty.XXXHard) {
            gridSize = 8;
        }

        // One slot per tile, for example 16 for the 4×4 Medium grid.
        tileOrder = new int[gridSize * gridSize];
        // The interstitial lives in the AdManager singleton and is created once; it reports to
        // the newest puzzle.
        if (AdManager.getInstance().interstitialAd == null) {
            AdManager.getInstance().interstitialAd = new InterstitialAd(this);
            AdManager.getInstance().interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        }
        AdManager.getInstance().interstitialAd.setAdListener(adListener);


        // Load intersitial ad for later
        if (! AdManager.getInstance().interstitialAd.isLoaded() && AdManager.getInstance().canShowInterstitial()) {
            Log.d("Puzzle", "InterstitialAdRequested: Now");
            AdManager.getInstance().setInterstitialShownAt(System.currentTimeMillis());
            AdRequest adRequest = AdManager.getInstance().buildAdRequest(ImagePuzzle.this);
            AdManager.getInstance().interstitialAd.loadAd(adRequest);
        }
        pauseLayout = (RelativeLayout) findViewById(R.id.relativeLayoutPause);
        pauseButton = (ImageView) findViewById(R.id.imageViewPause);
        pausePanel = (RelativeLayout) findViewById(R.id.relativeLayoutPausePanel);
        TextView hours = (TextView) findViewById(R.id.textViewHoursValue);
        TextView minutes = (TextView) findViewById(R.id.textViewMinutesValue);
        TextView seconds = (TextView) findViewById(R.id.textViewSecondsValue);
        helpImage = (ImageView) findViewById(R.id.imageViewHelp);
        bannerAd = (AdView) findViewById(R.id.adViewBanner);
        nextImageButton = (ImageButton) findViewById(R.id.buttonNextImage);
        nextImageText = (TextView) findViewById(R.id.textViewNext);

        helpZoomedImage = (ImageView) findViewById(R.id.imageViewHelpZoomed);

        int imageCount = getResources().getInteger(R.integer.images_count);
        // Hides the next controls once the image number reaches images_count, so no higher number
        // is offered.
        if (imageNum >= imageCount) {
            nextImageButton.setVisibility(View.INVISIBLE);
            nextImageText.setVisibility(View.INVISIBLE);
        }

        // Load bannerAd Ad
        AdRequest adRequest = AdManager.getInstance().buildAdRequest(ImagePuzzle.this);
        bannerAd.loadAd(adRequest);
        AdManager.getInstance().setBannerShownAt(System.currentTimeMillis());


        helpImage.setImageBitmap(image);
        helpZoomedImage.setImageBitmap(image);

        // Queued on the view's message queue, so it runs after onCreate returns.
        pauseLayout.post(new InitRunnable(this));

        pauseButton.setOnTouchListener(new PauseTouchListener(this));

         SharedPreferences prefs = this.getApplicationContext().getSharedPreferences((String) null, Context.MODE_PRIVATE);
         // The key for tile 0 marks a saved game; saveState writes all tile keys together, and
         // checkWin and newGame remove them.
         String test = "Imgv2" + imageNum + "mode" + mode.toString() + "tile" + 0;
         if (prefs.contains(test)) {
             showResumeLayout();
         } else {
            // No saved game: false makes onWindowFocusChanged shuffle the new tiles.
            needsShuffle = false;
            TimeTracker timeUsed = TimeTracker.getInstance(this, true);
            timeUsed.resume();
        }

        // Same test as above; the ads flag is written only when a new game starts.
        if (! prefs.contains(test)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("CanDisplayAds", true);
            editor.commit();
        }

        helpImage.setOnClickListener(new HelpClickListener(this));
        helpZoomedImage.setOnClickListener(new ZoomClickListener(this));
    }

    /**
     * The bitmap is recycled and the field cleared before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        image.recycle();
        image = null;
        bannerAd.destroy();
        super.onDestroy();
    }

    /**
     * Back leaves only while the resume choices are visible. Otherwise, when pausing is allowed,
     * it first closes the zoomed help image, or else it toggles the pause overlay by timerPaused.
     * When canPause is false, back does nothing.
     */
    @Override
    public void onBackPressed() {
        Log.d("Puzzle", "CanPause: " + canPause);
        if (resumeOptions != null && resumeOptions.getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        } else if (canPause) {

            if (helpShowing) {
                helpZoomedImage.setVisibility(View.GONE);
                helpShowing = false;
            } else {

                // Paused means the overlay is up, so back hides it; otherwise back shows it.
                if (timerPaused) {
                    ((GameTimerImpl) timer).hideOverlay();
                } else {
                    ((GameTimerImpl) timer).showOverlay();
                }
            }
        // The icon follows the panel's visibility after the change.
        updatePauseButton();
        }
    }

    @Override
    protected void onPause() {
        bannerAd.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        bannerAd.resume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Gets the tile events, because the tile listener returns false and an ImageView does not
     * consume the press by default. Every event recentres the dragged tile under the finger. On
     * ACTION_UP the tile swaps with the nearest tile under its centre, or returns to where it
     * started.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (solved) return super.onTouchEvent(motionEvent);
        if (draggedView == null) return super.onTouchEvent(motionEvent);



        // Saves the start bounds and draws the tile above its neighbours; bringToFront also moves
        // it to the end of the child list.
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            int left = draggedView.getLeft();
            int top = draggedView.getTop();
            int right = draggedView.getRight();
            int bottom = draggedView.getBottom();
            startRect = new Rect(left, top, right, bottom);
            draggedView.bringToFront();
        }

        int draggedWidth = draggedView.getWidth();
        int draggedHeight = draggedView.getHeight();
        FrameLayout.LayoutParams draggedViewParams = new FrameLayout.LayoutParams(draggedWidth, draggedHeight);
        // Margins place the tile's centre at the touch point, less the board's offset inside its
        // parent. For example, a touch at x 400 with a 200-wide tile and the board at left 40
        // gives a left margin of 400 - 100 - 40 = 260.
        draggedViewParams.leftMargin = (int) motionEvent.getX() - (draggedViewParams.width/2) - puzzleLayout.getLeft();
        draggedViewParams.topMargin = (int) motionEvent.getY() - (draggedViewParams.height/2) - puzzleLayout.getTop();
        draggedViewParams.gravity = Gravity.TOP;
        draggedView.setLayoutParams(draggedViewParams);




        if(motionEvent.getAction() == MotionEvent.ACTION_UP) {

            int draggedLeft = draggedView.getLeft();
            int draggedTop = draggedView.getTop();
            int draggedRight = draggedLeft + draggedView.getWidth();
            int draggedBottom = draggedTop + draggedView.getHeight();
            Rect draggedRect = new Rect(draggedLeft, draggedTop, draggedRight,
                    draggedBottom);
            ArrayList<View> possibles = new ArrayList<>();
            // Candidates are tiles, other than the dragged one by id, whose bounds contain the
            // dragged tile's centre.
            for (int i = 0; i < puzzleLayout.getChildCount(); i++) {
                View child = puzzleLayout.getChildAt(i);
                if (child.getId() == draggedView.getId()) continue;
                int childLeft = child.getLeft();
                int childTop = child.getTop();
                int childRight = child.getLeft() + child.getWidth();
                int childBottom = child.getTop() + child.getHeight();
                Rect childRect = new Rect(childLeft, childTop, childRight, childBottom);
                if (Rect.intersects(childRect, draggedRect) && childRect.contains(draggedRect.centerX(), draggedRect.centerY())) {
                    possibles.add(child);
                }
            }

            View closestView = null;
            // Large start value, so the first candidate always becomes the nearest.
            float lowestValue = 10000000;
            Rect closestRect = null;
            Iterator it = possibles.iterator();
            while(it.hasNext()) {
                View nextView = (View) it.next();
                int childLeft = nextView.getLeft();
                int childTop = nextView.getTop();
                int childRight = nextView.getLeft() + nextView.getWidth();
                int childBottom = nextView.getTop() + nextView.getHeight();
                Rect childRect = new Rect(childLeft, childTop, childRight, childBottom);

                int x1 = draggedRect.centerX();
                int y1 = draggedRect.centerY();
                int x2 = childRect.centerX();
                int y2 = childRect.centerY();
                // Distance between centres; with centres (100,100) and (130,140) it is sqrt(900 +
                // 1600) = 50.
                float result = (float)Math.sqrt(Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2));
                float absResult = Math.abs(result);
                if (absResult < lowestValue) {
                    lowestValue = absResult;
                    closestView = nextView;
                    closestRect = childRect;
                }
            }
            // The dragged tile takes the target's bounds and the target takes the dragged tile's
            // start bounds. The two tileOrder entries, found through the tags, are then swapped to
            // match.
            if (closestView != null) {
                FrameLayout.LayoutParams closestParams = (FrameLayout.LayoutParams) draggedView.getLayoutParams();
                closestParams.leftMargin = closestRect.left;
                closestParams.topMargin = closestRect.top;
                closestParams.rightMargin = closestRect.right;
                closestParams.bottomMargin = closestRect.bottom;
                closestParams.gravity = Gravity.TOP;
                draggedView.setLayoutParams(closestParams);

                FrameLayout.LayoutParams destParams = (FrameLayout.LayoutParams) closestView.getLayoutParams();
                destParams.leftMargin = startRect.left;
                destParams.topMargin = startRect.top;
                destParams.rightMargin = startRect.right;
                destParams.bottomMargin = startRect.bottom;
                closestParams.gravity = Gravity.TOP;
                closestView.setLayoutParams(destParams);

                int draggedIndex = Integer.parseInt(draggedView.getTag().toString());
                int destIndex = Integer.parseInt(closestView.getTag().toString());
                int temp = tileOrder[draggedIndex];
                tileOrder[draggedIndex] = tileOrder[destIndex];
                tileOrder[destIndex] = temp;
                // The win check runs before saveState, so a solving move sets solved and the save
                // is skipped.
                checkWin();

                draggedView = null;
                startRect = null;
                moveCount++;
                saveState();

                return super.onTouchEvent(motionEvent);

             }  else {
                // No target under the centre: the tile goes back to its start margins and nothing
                // is counted or saved.
                FrameLayout.LayoutParams draggedParams = (FrameLayout.LayoutParams) draggedView.getLayoutParams();
                draggedParams.leftMargin = startRect.left;
                draggedParams.topMargin = startRect.top;
                draggedParams.gravity = Gravity.TOP;
                draggedView.setLayoutParams(draggedParams);
                draggedView = null;
                return super.onTouchEvent(motionEvent);
            }
        }

        return super.onTouchEvent(motionEvent);
    }

    /**
     * Runs only while puzzleLayout is null, that is on the first focus after onCreate. By then the
     * background has its measured size, which createTiles reads; tiles are shuffled here only for
     * a new game.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (puzzleLayout == null) {
            createTiles();
            if (! needsShuffle) shuffleTiles();
            super.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Finishes the activity and logs an exit only when the puzzle was not solved.
     */
    public void home(View v) {
        finish();
        if (! solved) Tracker.getInstance(this).logEvent("GamePlayEvent", mode.toString(), "Exit", "Image: " + imageNum);

    }

    /**
     * Discards the saved game by removing every tile key, shuffles the tiles already on the board,
     * removes the resume choices and starts time tracking with the fresh flag.
     */
    public void newGame(View v) {
        needsShuffle = false;
        Context context = this.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        for (int i = 0; i < (gridSize * gridSize); i++) {
            editor.remove("Imgv2" + imageNum + "mode" + mode.toString() + "tile" +  i);
        }
        editor.commit();
        shuffleTiles();
        backgroundLayout.removeView(resumeOptions);
        resumeOptions = null;
        TimeTracker timeUsed = TimeTracker.getInstance(this, true);
        timeUsed.resume();
    }

    /**
     * Rebuilds the board in solved order, shuffles it, and clears the pause overlay, win state and
     * move count. Saved keys stay until the next move overwrites them.
     */
    public void resetGame(View v) {
        puzzleLayout.removeAllViews();
        createTiles();
        shuffleTiles();
        ((GameTimerImpl) timer).hideOverlay();
        updatePauseButton();
        solved = false;
        moveCount = 0;
        Tracker.getInstance(this).logEvent("GameOptionsEvent", mode.toString(), "REST GAME", "Image: " + imageNum);
    }

    /**
     * Rebuilds the tiles in solved order, then moves them to the saved slots and loads the saved
     * time; time tracking resumes with the non-fresh flag.
     */
    public void resume(View v) {
        needsShuffle = true;
        puzzleLayout.removeAllViews();
        createTiles();
        restoreState();
        backgroundLayout.removeView(resumeOptions);
        resumeOptions = null;
        TimeTracker timeUsed = TimeTracker.getInstance(this, false);
        timeUsed.resume();
    }

    /**
     * Works by child index, which equals each tile's tag right after createTiles. For each index
     * it swaps layout params, and so grid slots, with a random index from 0 to lastChild - 1, and
     * swaps the matching tileOrder entries to keep them in step.
     */
    private void shuffleTiles() {
        int lastChild = (puzzleLayout.getChildCount() -1);

        for (int i = 0; i < lastChild; i ++) {
            // Math.random() is below 1, so with 9 tiles lastChild is 8 and choice falls from 0 to
            // 7.
            int choice = (int) ((double)lastChild * Math.random());
            if (choice != i) {
                Log.d("Puzzle", String.valueOf(choice));
                View firstView = puzzleLayout.getChildAt(i);
                View secondView = puzzleLayout.getChildAt(choice);
                ViewGroup.LayoutParams firstParams = firstView.getLayoutParams();
                firstView.setLayoutParams(secondView.getLayoutParams());
                secondView.setLayoutParams(firstParams);

                int value =  tileOrder[i];
                tileOrder[i] = tileOrder[choice];
                tileOrder[choice] = value;
            }
        }
    }

    /**
     * The image number is raised first. If the new image is locked for this mode, the activity is
     * left through the default back action. Otherwise the image is loaded, the board is rebuilt
     * and shuffled, state is reset and ads are refreshed.
     */
    public void nextImage(View v) {
        imageNum++;

        if (ImageUnlockChecker.isUnlocked(this, imageNum, mode)) {
            int imageCount = getResources().getInteger(R.integer.images_count);
            if (imageNum >= imageCount) {
                nextImageButton.setVisibility(View.INVISIBLE);
                nextImageText.setVisibility(View.INVISIBLE);
            }

            image = ImageLoader.getInstance().loadImage(this, imageNum, "images",
                    getResources().getBoolean(R.bool.encrypted));

            Context context = this.getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
            String test = "Imgv2" + imageNum + "mode" + mode.toString() + "tile" + 0;


            // A saved game for the new image shows the resume choices over the shuffled board.
            if (prefs.contains(test)) {
                showResumeLayout();
            } else {
                needsShuffle = false;
                TimeTracker timeUsed = TimeTracker.getInstance(this, true);
                timeUsed.resume();
            }

            puzzleLayout.removeAllViews();
            createTiles();
            shuffleTiles();
            ((GameTimerImpl) timer).hideOverlay();
            updatePauseButton();
            solved = false;
            helpImage.setImageBitmap(image);
            helpZoomedImage.setImageBitmap(image);

            freshImage = true;
            startTime = System.currentTimeMillis();
            moveCount = 0;

            AdRequest adRequest = AdManager.getInstance().buildAdRequest(ImagePuzzle.this);
            bannerAd.loadAd(adRequest);
            AdManager.getInstance().setBannerShownAt(System.currentTimeMillis());

            // Shows an interstitial already loaded.
            showInterstitialAd();

            // Load intersitial ad for later
            if (AdManager.getInstance().canShowInterstitial()) {
                Log.d("Puzzle", "InterstitialAdRequested: Now");
                AdManager.getInstance().setInterstitialShownAt(System.currentTimeMillis());
                AdRequest adIntRequest = AdManager.getInstance().buildAdRequest(ImagePuzzle
                        .this);
                if (!AdManager.getInstance().interstitialAd.isLoaded()) {
                    AdManager.getInstance().interstitialAd.loadAd(adIntRequest);
                }
            }


            Tracker.getInstance(this).logEvent("GameOptionsEvent", mode.toString(), "Next Image", "Image: " + imageNum);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any visibility other than INVISIBLE, including GONE, counts as paused and shows the resume
     * icon.
     */
    final void updatePauseButton() {
        if (pausePanel.getVisibility() != View.INVISIBLE) {
            pauseButton.setImageResource(R.drawable.resume_button_normal);
        } else {
            pauseButton.setImageResource(R.drawable.pause_button_alpha);
        }
    }

    /**
     * Sizes the board to the image's aspect ratio inside the padded background. It then cuts the
     * bitmap into gridSize × gridSize tiles and adds them row by row, each at its solved slot. The
     * tile order is reset to match, and each tile gets an id and a position tag.
     */
    public void createTiles() {

        puzzleLayout = (FrameLayout) findViewById(R.id.framelayout_puzzle);

        int imageWidth = image.getWidth();
        // Padding is 1.8% of the background; at 1000 px wide that is 18 px.
        int padding = (int) ((double)backgroundLayout.getWidth() * 0.018);
        // When the image is wider than the padding, min gives the padding and the difference is 0,
        // so gap equals the image width; 600 px and 18 give 600.
        int gap = Math.max(imageWidth, padding - Math.min(imageWidth, padding));

        int imageHeight = image.getHeight();
        int heightPadding = (int) ((double)backgroundLayout.getHeight() * 0.018);
        int heightGap = Math.max(imageHeight, heightPadding - Math.min(imageHeight, heightPadding));

        float imageScale = (float) imageWidth / imageHeight;

        int backgroundWidth = backgroundLayout.getWidth() - padding;
        int backgroundHeight = backgroundLayout.getHeight() - heightPadding;

        float backScale = (float) backgroundWidth / backgroundHeight;

        int orientation = this.getResources().getConfiguration().orientation;

        // Decide whether the puzzle keeps the available width or the available height
        boolean fitWidth;
        // For example, a 600×400 image has scale 1.5; a portrait background of 982×1500 has scale
        // about 0.65, which falls to the last branch and fits the width.
        if (backScale > imageScale && orientation == Configuration.ORIENTATION_LANDSCAPE)  {

            fitWidth = false;

        } else if (backScale <= imageScale && orientation == Configuration.ORIENTATION_LANDSCAPE) {

            fitWidth = gap > heightGap;

        } else if (backScale > imageScale && orientation == Configuration.ORIENTATION_PORTRAIT) {

            fitWidth = gap > heightGap;

        } else {

            fitWidth = true;
        }

        if (fitWidth) {
            // Continuing the example, 982 × (1 / 1.5) gives a height of 654.
            backgroundHeight = (int) (backgroundWidth * (1/imageScale));
        } else {
            backgroundWidth = (int) (backgroundHeight * imageScale);
        }

        FrameLayout.LayoutParams puzzleLayoutParams = (FrameLayout.LayoutParams) puzzleLayout.getLayoutParams();
        puzzleLayoutParams.width = backgroundWidth;
        puzzleLayoutParams.height = backgroundHeight;
        puzzleLayoutParams.gravity = Gravity.CENTER;


        // With gridSize 3, each tile shows as 327×218 and is cut from a 200×133 window of the
        // 600×400 image.
        int width = backgroundWidth / gridSize;
        int height = backgroundHeight / gridSize;

        int windowWidth = imageWidth / gridSize;
        int windowHeight = imageHeight / gridSize;

        // Ids count up from 119, so each tile's id is unique within the board; the drop search
        // uses them to skip the dragged tile.
        int id = 119;
        for(int rowPos = 0; rowPos < gridSize; rowPos++) {
            for (int colPos = 0; colPos < gridSize; colPos++) {

                currentTile = new ImageView(this);
                int pos = ((rowPos * gridSize) + colPos);
                tileOrder[pos] = pos;
                // The tag keeps the original position; the swap code parses it to index tileOrder.
                currentTile.setTag(String.valueOf(pos));

                currentTile.setId(id++);

                Bitmap tileImage = Bitmap.createBitmap(image, colPos * windowWidth, rowPos * windowHeight, windowWidth, imageHeight/gridSize);
                currentTile.setImageBitmap(tileImage);

                FrameLayout.LayoutParams currentParams = new FrameLayout.LayoutParams(width, height);

                // The background term is multiplied by zero, so column 2 of 327-wide tiles gets a
                // left margin of 654.
                if (colPos != 0) {

                    currentParams.leftMargin = (width * colPos) + (int) ((double)backgroundLayout.getWidth() * 0.000);
                }
                if (rowPos != 0) {

                    currentParams.topMargin = (height * rowPos) + (int) ((double)backgroundLayout.getHeight() * 0.000);
                }

                currentParams.gravity = Gravity.TOP;

                currentTile.setLayoutParams(currentParams);
                currentTile.setScaleType(ImageView.ScaleType.FIT_XY);

                puzzleLayout.addView(currentTile);

                currentTile.setOnTouchListener(tileTouchListener);
            }
        }
    }


    /**
     * Loads tileOrder and the saved time, then gives each child the layout params that slot
     * tileOrder[i] had. It expects fresh tiles, whose child index equals their tag and whose
     * params are still in solved order. Missing keys read as -1.
     */
    public void restoreState() {
        Context context = this.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);

        for (int i = 0; i < (gridSize * gridSize); i++) {
            String test = "Imgv2" + imageNum + "mode" + mode.toString() + "tile" +  i;
            tileOrder[i] = prefs.getInt(test, -1);
            Log.d("Puzzle", "Tile: " + tileOrder[i]);
        }

        String hoursString = "Imgv2" + imageNum + "mode" + mode.toString() + "time:hours";
        TimeTracker.getInstance(this, false).hours = prefs.getInt(hoursString, 0);
        String minutesString = "Imgv2" + imageNum + "mode" + mode.toString() + "time:minutes";
        TimeTracker.getInstance(this, false).minutes = prefs.getInt(minutesString, 0);
        String secondsString = "Imgv2" + imageNum + "mode" + mode.toString() + "time:seconds";
        TimeTracker.getInstance(this, false).seconds = prefs.getInt(secondsString, 0);

        int childCount = puzzleLayout.getChildCount();
        // The params are copied out first, because assigning them one by one would otherwise read
        // params already moved.
        ViewGroup.LayoutParams list[] = new ViewGroup.LayoutParams[childCount];
        for (int i = 0; i < childCount; i ++) {
            View child = puzzleLayout.getChildAt(i);
            list[i] = child.getLayoutParams();
        }

        for (int i = 0; i < childCount; i ++) {
            View child = puzzleLayout.getChildAt(i);
            child.setLayoutParams(list[tileOrder[i]]);
        }

    }

    /**
     * Writes every tileOrder entry and the tracked hours, minutes and seconds under image and mode
     * keys. It does nothing once the puzzle is solved.
     */
    public void saveState() {
        if (solved == true) return;
        Context context = this.getApplicationContext();
        SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        for (int i = 0; i < (gridSize * gridSize); i++) {
            editor.putInt("Imgv2" + imageNum + "mode" + mode.toString() + "tile" + i, tileOrder[i]);
            Log.d("Puzzle", "Tile: " + tileOrder[i]);
        }

        int hours = TimeTracker.getInstance(this, false).hours;
        editor.putInt("Imgv2" + imageNum + "mode" + mode.toString() + "time:hours", hours);

        int minutes = TimeTracker.getInstance(this, false).minutes;
        editor.putInt("Imgv2" + imageNum + "mode" + mode.toString() + "time:minutes", minutes);

        int seconds = TimeTracker.getInstance(this, false).seconds;
        editor.putInt("Imgv2" + imageNum + "mode" + mode.toString() + "time:seconds", seconds);

        editor.commit();
    }

    /**
     * Does nothing when no interstitial is loaded yet.
     */
    public void showInterstitialAd() {
        if (AdManager.getInstance().interstitialAd.isLoaded()) {
            AdManager.getInstance().interstitialAd.show();
        }
    }


    /**
     * The board is won when each entry equals its index, so every tile sits in its original slot;
     * a 3×3 board checks 9 entries.
     */
    public void checkWin() {

        boolean won = true;
        for (int i = 0; i < (gridSize * gridSize); i++) {
            if (tileOrder[i] != i) won = false;
        }


        if(won) {
            solved = true;
            Context context = this.getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences((String) null, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();


            // A completion flag is stored under the bare image/mode prefix, and the per-tile keys
            // go, so the finished game is not offered for resume.
            editor.putBoolean("Imgv2" + imageNum + "mode" + mode.toString(), true);
            for (int i = 0; i < (gridSize * gridSize); i++) {
                editor.remove("Imgv2" + imageNum + "mode" + mode.toString() + "tile" + i);
            }
            editor.commit();

            long endTime = System.currentTimeMillis();
            // Whole seconds since the image started; 125400 ms becomes 125.
            elapsedSeconds = (int) ((endTime - startTime) / 1000);

            Tracker.getInstance(this).logEvent("GamePlayEvent", mode.toString(), "Win", "Image: " + imageNum + ", " +
                "Moves: " + moveCount + ", " + "Time: " + elapsedSeconds);

            // The Handler is created on the UI thread during touch handling, so it posts to that
            // thread's looper.
            android.os.Handler handler = new android.os.Handler();
            // The pause overlay opens 2 s later, leaving time for the toast and the options panel.
            handler.postDelayed(new WinRunnable(this), 2000);

            CharSequence text = getResources().getString(R.string.congratulations);
            int duration = Toast.LENGTH_SHORT;
            Toast toast = Toast.makeText(ImagePuzzle.this, text, duration);
            toast.show();


            ImageView zoomedView = new ImageView(this);
            zoomedView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // One eighth of the board in each direction, for example 40×81 px on a 327×654 board.
            FrameLayout.LayoutParams zoomedViewParams = new FrameLayout.LayoutParams(puzzleLayout.getWidth() / 8, puzzleLayout.getHeight() / 8);
            zoomedViewParams.gravity = Gravity.BOTTOM;
            zoomedView.setLayoutParams(zoomedViewParams);
            puzzleLayout.addView(zoomedView);

            LinearLayout optionsLayout = (LinearLayout) findViewById(R.id.linearLayoutOptions);
            optionsLayout.setVisibility(View.VISIBLE);


        }

    }

    /**
     * Returning true with no items added means no menu entries.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * Shared by every tile. It records the pressed tile on ACTION_DOWN and returns false, so the
     * rest of the gesture reaches the activity's onTouchEvent. Presses are ignored once the puzzle
     * is solved.
     */
    private class TouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (solved) return false;
            if(motionEvent.getAction() == MotionEvent.ACTION_DOWN && motionEvent.getAction() != MotionEvent.ACTION_MOVE) {
                draggedView = view;
            }
            return false;
        }
    }

    /**
     * No members; only the timer field's type, which is cast to GameTimerImpl wherever the overlay
     * is changed.
     */
    public interface GameTimer {}

}
