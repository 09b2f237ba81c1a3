/*
 * Lists the thumbnails of one difficulty mode in a grid and owns the ad objects used while
 * choosing an image. onCreate attaches listeners to the AdManager singleton's interstitial and
 * rewarded video, starts loading a rewarded video, then fills the grid with one PageImage per
 * image. Taps go to ImageItemClickListener, which starts the puzzle with request code 1. When that
 * puzzle returns, any loaded interstitial is shown. The rewarded video follows the activity
 * lifecycle through resume, pause and destroy.
 */
package com.selvalor.malaysia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.selvalor.malaysia.R;
import com.puzzle.app.adapter.ImageAdapter;
import app.asset.ImageLoader;
import com.puzzle.app.dialog.DialogHelper;
import app.model.PageImage;
import app.ui.AdManager;
import app.ui.ImageUnlockChecker;

import java.util.ArrayList;

public class ImageSelectorActivity extends b.h.a.k
{
    private GridView gridView;
    /**
     * Read from resources in onCreate; it bounds the thumbnail loop.
     */
    private static int imageCount;
    /**
     * Holds one PageImage per image, in image order. onDestroy recycles their bitmaps and then
     * drops the list.
     */
    ArrayList<PageImage> images = new ArrayList<PageImage>();
    public ModesActivity.Difficulty mode = ModesActivity.Difficulty.Easy;
    /**
     * ImageItemClickListener reads this to choose between the reward dialog and a toast. It stays
     * false unless another class sets it.
     */
    boolean rewardAvailable = false;

    /**
     * -1 means no locked image has been picked yet.
     */
    int selectedImageNum = -1;
    private AdListener interstitialAdListener = new InterstitialAdListener(this);
    private RewardedVideoAdListener rewardedVideoListener = new RewardedVideoListener(this);


    /**
     * Loads a fresh rewarded video; it is shown only when the player confirms the dialog.
     */
    final void loadRewardedVideoAd()
    {
        AdRequest adRequest = new AdRequest.Builder().build();
        AdManager.getInstance().rewardedVideoAd.loadAd("ca-app-pub-0000000000000000/0000000000", adRequest);
    }

    public void showInterstitialAd()
    {
        if (AdManager.getInstance().interstitialAd.isLoaded()) {
            AdManager.getInstance().interstitialAd.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1)//Interstitial
        {
            showInterstitialAd();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);

        // The ad objects live in the AdManager singleton and are built only once. Both report to
        // the newest instance.
        if (AdManager.getInstance().interstitialAd == null) {
            AdManager.getInstance().interstitialAd = new InterstitialAd(this);
            AdManager.getInstance().interstitialAd.setAdUnitId(getResources().getString(R.string.admob_interstitial_id));
        }
        AdManager.getInstance().interstitialAd.setAdListener(interstitialAdListener);
        
        if(AdManager.getInstance().rewardedVideoAd==null){
        	AdManager.getInstance().rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        }
        AdManager.getInstance().rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoListener);
        
        DialogHelper progress = new DialogHelper(this);
        progress.setPadding(3, 3, 3, 3);
        progress.show();

        loadRewardedVideoAd();

        imageCount = getResources().getInteger(R.integer.images_count);
        // The launching intent must carry a "mode" extra that names a Difficulty constant, or
        // valueOf throws IllegalArgumentException.
        String _mode = getIntent().getExtras().get("mode").toString();
        this.mode = ModesActivity.Difficulty.valueOf(_mode);


        gridView = (GridView) findViewById(R.id.gridViewImages);

        // Image numbers run from 1 to imageCount inclusive, and each thumbnail is loaded from
        // "thumbs".
        for (int i = 1; i <= imageCount; i++)
        {
            PageImage page = new PageImage();
            page.bitmap = ImageLoader.getInstance().loadImage(this, i, "thumbs", getResources().getBoolean(R.bool.encrypted));
            page.mode = this.mode;
            page.index = i;
            images.add(page);
        }

        // The first image of every mode is marked unlocked, so at least one image can always be
        // played.
        if (imageCount > 0) {
            ImageUnlockChecker.markUnlocked(this, 1, this.mode);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ImageAdapter adapter = new ImageAdapter(this, images);
        gridView.setAdapter(adapter);
        // One column per 300 px of screen width, rounded down. For example, a 1080 px wide display
        // gives 3 columns.
        int count = dm.widthPixels / 300;
        gridView.setNumColumns(count);

        gridView.setOnItemClickListener(new ImageItemClickListener(this));
        // The grid is ready, so the progress dialog goes.
        progress.dismiss();
    }

    @Override
    protected void onStart()
    {

        super.onStart();
    }

    @Override
    protected void onResume()
    {
        // A new adapter on each resume makes the grid redraw, for example after returning from a
        // puzzle.
        ImageAdapter adapter = new ImageAdapter(this, images);
        gridView.setAdapter(adapter);
        AdManager.rewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause()
    {
        AdManager.rewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // Bitmaps are recycled here, so nothing may draw them after onDestroy.
        for (PageImage pageImage : images)
        {
            if (pageImage.bitmap != null) {
                pageImage.bitmap.recycle();
            }
        }
        images = null;
        gridView = null;
        AdManager.rewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
