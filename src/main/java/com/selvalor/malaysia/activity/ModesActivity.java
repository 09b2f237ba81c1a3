/*
 * Start screen where the player picks a difficulty. It also promotes up to four other publisher
 * apps and runs the ad consent flow. onCreate narrows the app_packages resource to the apps that
 * are neither this one nor installed, then draws up to four of them at random into
 * otherAppPackages. Every later image, banner and click handler indexes that array. The consent
 * update result reaches ConsentUpdateListener. checkConsent then records in AdManager whether ads
 * are enabled and which consent status applies, and it may show the consent form. play starts
 * ImageSelectorActivity with the chosen mode.
 */
package com.selvalor.malaysia.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.MobileAds;
import com.selvalor.malaysia.R;
import app.ui.AdManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class ModesActivity extends Activity
{
    private Button adsSettingsButton;
    private ImageView bannerImage;
    /**
     * Holds the whole resource array at first and is replaced in onCreate by at most four random
     * picks. Index i matches app slot i.
     */
    String[] otherAppPackages;

    private Difficulty mode = Difficulty.Easy;
    /**
     * Never changed here, so 0 is always passed on as imageNum.
     */
    private int imageNumber = 0;

    ConsentForm consentForm;

    private ImageView app1Image;
    private ImageView app2Image;
    private ImageView app3Image;
    private ImageView app4Image;

    /**
     * Constant names travel between activities as strings, through toString and valueOf.
     */
    public enum Difficulty
    {
        Easy, Medium, Hard, XHard, XXHard, XXXHard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modes);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000", null);
        this.otherAppPackages = getResources().getStringArray(R.array.app_packages);
        ArrayList<String> avalApps = new ArrayList<String>();

        Context context = getApplicationContext();
        String packageName = context.getPackageName();
        // Offer only other apps that are not installed yet
        for (int i = 0; i < otherAppPackages.length; i++) {
            if (!otherAppPackages[i].equals(packageName)) {
                boolean installed = isAppInstalled(otherAppPackages[i]);
                if (!installed) {
                    avalApps.add(otherAppPackages[i]);
                }
            }
        }
        // For example, 6 candidates fill 4 slots, while 2 candidates make an array of length 2.
        int appSlots = Math.min(4, avalApps.size());
        otherAppPackages = new String[appSlots];
        for (int i = 0; i < appSlots; i++) {
            if (avalApps.isEmpty())
                break;
            // Each pick is removed from the candidates, so no app appears in two slots.
            int resultIndex = new Random().nextInt(avalApps.size());
            otherAppPackages[i] = avalApps.get(resultIndex);
            avalApps.remove(resultIndex);
        }
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linearLayoutOtherApps);

        TextView textViewOtherApps = (TextView) findViewById(R.id.textViewOtherApps);
        app1Image = (ImageView) findViewById(R.id.imageViewApp1Image);
        app2Image = (ImageView) findViewById(R.id.imageViewApp2Image);
        app3Image = (ImageView) findViewById(R.id.imageViewApp3Image);
        app4Image = (ImageView) findViewById(R.id.imageViewApp4Image);
        ImageView plusImage = (ImageView) findViewById(R.id.imageViewPlusImage);

        adsSettingsButton = (Button) findViewById(R.id.btnAdsSettings);
        bannerImage = (ImageView) findViewById(R.id.adViewBannerC);


        showRandomBanner();
        // setAppClickListener skips slots beyond the array, so empty slots get no listener.
        setAppClickListener(this.app1Image, 0);
        setAppClickListener(this.app2Image, 1);
        setAppClickListener(this.app3Image, 2);
        setAppClickListener(this.app4Image, 3);

        // loadAppImage hides the views of empty slots with GONE.
        loadAppImage(this.app1Image, 0);
        loadAppImage(this.app2Image, 1);
        loadAppImage(this.app3Image, 2);
        loadAppImage(this.app4Image, 3);


        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String testIdentifier = getResources().getString(R.string.test_device);
        // A test device is registered only when the resource is not "-1", and it also forces the
        // EEA debug geography.
        if (!"-1".equals(testIdentifier)) {
            ConsentInformation.getInstance(this).addTestDevice(testIdentifier);
            ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        }
        String publisherId = getResources().getString(R.string.admob_banner_id);
        // Keeps the text between "pub-" and the first '/'. For example, "ca-app-pub-123/456" gives
        // "123", which becomes "pub-123". The banner id must contain both markers, or substring
        // throws.
        publisherId = publisherId.substring(publisherId.indexOf("pub-") + 4, publisherId.indexOf('/'));
        String[] publisherIds = {"pub-" + publisherId};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentUpdateListener(this));

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new random banner is drawn on every resume.
        showRandomBanner();
    }

    private void setAppClickListener(View view, int i)
    {
        // The index must be below the number of filled slots, or the view keeps whatever listener
        // it had.
        if (i < this.otherAppPackages.length) {
            view.setOnClickListener(new AppClickListener(this, i));
        }
    }

    /**
     * Tries the Play Store app's market scheme first. If no activity can handle it, it falls back
     * to the web store page for the same publisher name.
     */
    public void openPlayStoreForOtherApps(View v)
    {
        String pubName = getResources().getString(R.string.publisher_name);
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + pubName)));
        }
        catch (ActivityNotFoundException ex) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/developer?id=" + pubName)));
        }
    }

    /**
     * Maps the tapped button's id to a difficulty. An id that is not listed keeps the previous
     * mode.
     */
    public void play(View v)
    {
        int id = v.getId();
        switch (id)
        {
            case R.id.btnEasy:
                mode = Difficulty.Easy;
                break;
            case R.id.btnMedium:
                mode = Difficulty.Medium;
                break;
            case R.id.btnHard:
                mode = Difficulty.Hard;
                break;
            case R.id.btnXHard:
                mode = Difficulty.XHard;
                break;
            case R.id.btnXXHard:
                mode = Difficulty.XXHard;
                break;
            case R.id.btnXXXHard:
                mode = Difficulty.XXXHard;
                break;
        }

        Intent intent = new Intent(this, ImageSelectorActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("mode", mode.toString());
        bundle.putInt("imageNum", imageNumber);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    public void settings(View v)
    {
        consentForm = createConsentForm(this);
        consentForm.a();
    }

    /**
     * Shares the Play Store page of this package as plain text through a chooser.
     */
    public void shareApp(View v)
    {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
            String appURI = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            sendIntent.putExtra(Intent.EXTRA_TEXT, appURI + "\n\n");
            startActivity(Intent.createChooser(sendIntent, "choose one"));
        }
        catch (Exception e) {
        }
    }


    /**
     * Shown only when the "CanDisplayAds" preference is true (it defaults to false) and at least
     * one app slot is filled. The click target uses the same random index as the image, so the
     * banner opens the app it pictures.
     */
    private void showRandomBanner()
    {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences((String) null, MODE_PRIVATE);
        boolean canDisplay = prefs.getBoolean("CanDisplayAds", false);
        if (canDisplay && otherAppPackages.length > 0) {
            int result = new Random().nextInt(otherAppPackages.length);
            Bitmap bmp = b.a.a_2.b(this, new StringBuilder("OtherApps/").append(otherAppPackages[result]).append(".png").toString());
            bannerImage.setImageBitmap(bmp);
            bannerImage.setVisibility(View.VISIBLE);
            setAppClickListener(this.bannerImage, result);
        }

    }

    /**
     * Stores in AdManager whether ads are enabled. When they are and the consent status is still
     * UNKNOWN, the consent form is shown and the ads settings button is revealed. When they are
     * not, the status is set to PERSONALIZED.
     */
    final void checkConsent()
    {
        AdManager.getInstance().adsEnabled = ConsentInformation.getInstance(this).d();
        if (AdManager.getInstance().adsEnabled) {
            if (AdManager.getInstance().consentStatus == ConsentStatus.UNKNOWN) {
                consentForm = createConsentForm(this);
                consentForm.a();
            }
            adsSettingsButton.setVisibility(View.VISIBLE);
        } else {
            AdManager.getInstance().consentStatus = ConsentStatus.PERSONALIZED;
        }
    }

    /**
     * If the privacy policy URL is malformed, the exception is printed and a null URL goes to the
     * builder. The form reports back to ConsentFormCallback.
     */
    private ConsentForm createConsentForm(Context context)
    {

        URL privacyUrl = null;
        try {
            privacyUrl = new URL(AdManager.getInstance().privacyPolicyUrl);
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }

        ConsentForm form = new ConsentForm.Builder(context, privacyUrl)
                .withListener(new ConsentFormCallback(this))
                .c()
                .b()
                .a();

        return form;
    }

    /**
     * The app counts as installed only when getPackageInfo finds the package;
     * NameNotFoundException means it is absent.
     */
    private boolean isAppInstalled(String packageName)
    {
        PackageManager pm = getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Loads the image "OtherApps/<package>.png" for a filled slot and hides the view for an empty
     * one.
     */
    private void loadAppImage(ImageView imageView, int index)
    {
        if (index < otherAppPackages.length) {
            Bitmap bmp = b.a.a_2.b(this, new StringBuilder("OtherApps/").append(otherAppPackages[index]).append(".png").toString());
            imageView.setImageBitmap(bmp);
            imageView.setVisibility(View.VISIBLE);
        }
        else
            imageView.setVisibility(View.GONE);
    }
}
