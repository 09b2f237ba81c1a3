/*
 * Drives ModesActivity under Robolectric and checks the difficulty buttons, the offered other apps
 * and their store links, sharing, the ad consent dialog and the random banner. start() builds the
 * activity and idles the main looper, so the callbacks that ConsentForm and ConsentInformation
 * post there have run. Most tests read what the activity tried to open through nextStarted(),
 * which takes that intent off Robolectric's queue, so each call sees the next one.
 */
package com.selvalor.malaysia.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.selvalor.malaysia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import app.ui.AdManager;

@RunWith(RobolectricTestRunner.class)
public class ModesActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private ActivityController<ModesActivity> start() {
        ActivityController<ModesActivity> controller = Robolectric.buildActivity(ModesActivity.class).setup();
        shadowOf(getMainLooper()).idle();
        return controller;
    }

    private Intent nextStarted(ModesActivity modes) {
        return shadowOf(modes).getNextStartedActivity();
    }

    @Test
    public void eachDifficultyButtonOpensTheSelectorInThatMode() {
        ModesActivity modes = start().get();
        // Buttons are listed in the order of Difficulty.values(), so index i pairs each button
        // with the mode name it must send.
        int[] buttons = {R.id.btnEasy, R.id.btnMedium, R.id.btnHard, R.id.btnXHard, R.id.btnXXHard, R.id.btnXXXHard};
        for (int i = 0; i < buttons.length; i++) {
            modes.findViewById(buttons[i]).performClick();
            Intent intent = nextStarted(modes);
            assertEquals(ImageSelectorActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(ModesActivity.Difficulty.values()[i].name(), intent.getStringExtra("mode"));
            // The default of -1 shows that imageNum is really sent as 0.
            assertEquals(0, intent.getIntExtra("imageNum", -1));
        }
    }

    @Test
    public void otherAppsLeaveOutThisAppAndInstalledOnesAndHideSpareSlots() {
        // Three of the listed packages are installed; the activity must offer only the remaining
        // two, islands and trains.
        for (String installed : new String[] {"com.example.puzzle.animals", "com.example.puzzle.flowers", "com.example.puzzle.castles"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = installed;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        ModesActivity modes = start().get();
        List<String> offered = Arrays.asList(modes.otherAppPackages);
        assertEquals(2, offered.size());
        assertTrue(offered.containsAll(Arrays.asList("com.example.puzzle.islands", "com.example.puzzle.trains")));

        // Two offers fill slots 1 and 2; slots 3 and 4 must be hidden rather than left empty.
        assertNotNull(((ImageView) modes.findViewById(R.id.imageViewApp1Image)).getDrawable());
        assertEquals(View.VISIBLE, modes.findViewById(R.id.imageViewApp2Image).getVisibility());
        assertEquals(View.GONE, modes.findViewById(R.id.imageViewApp3Image).getVisibility());
        assertEquals(View.GONE, modes.findViewById(R.id.imageViewApp4Image).getVisibility());
    }

    @Test
    public void storeLinksOpenTheStoreAppOrElseTheWebPage() {
        ModesActivity modes = start().get();
        String first = modes.otherAppPackages[0];
        modes.findViewById(R.id.imageViewApp1Image).performClick();
        // Until checkActivities is turned on, Robolectric records any started intent, so the
        // market: link for the first offered app is what opens.
        assertEquals(Uri.parse("market://details?id=" + first), nextStarted(modes).getData());
        // Called directly with a null view; the publisher search link must open.
        modes.openPlayStoreForOtherApps(null);
        assertEquals(Uri.parse("market://search?q=pub:Selvalor"), nextStarted(modes).getData());

        // With no store app installed, market: links cannot be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String appPage = "https://play.google.com/store/apps/details?id=" + first;
        String publisherPage = "http://play.google.com/store/apps/developer?id=Selvalor";
        // Registering a browser for exactly these two web pages lets the fallbacks resolve while
        // market: links still fail.
        for (String page : new String[] {appPage, publisherPage}) {
            ResolveInfo browser = new ResolveInfo();
            browser.activityInfo = new ActivityInfo();
            browser.activityInfo.packageName = "com.example.browser";
            browser.activityInfo.name = "Browser";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        }
        modes.findViewById(R.id.imageViewApp1Image).performClick();
        assertEquals(Uri.parse(appPage), nextStarted(modes).getData());
        modes.openPlayStoreForOtherApps(null);
        assertEquals(Uri.parse(publisherPage), nextStarted(modes).getData());
    }

    @Test
    public void shareOffersTheAppsStoreAddress() {
        ModesActivity modes = start().get();
        modes.shareApp(null);
        Intent chooser = nextStarted(modes);
        // Sharing goes through a chooser whose EXTRA_INTENT carries the ACTION_SEND, with the
        // store address as its text.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://play.google.com/store/apps/details?id=com.selvalor.malaysia"));
    }

    @Test
    public void consentIsAskedOfANewUserAndTheChoiceIsKept() {
        ModesActivity modes = start().get();
        // A new user has no stored choice, so ConsentInformation reports UNKNOWN, and ads stay
        // enabled with the settings button visible while the form asks.
        assertEquals(ConsentStatus.UNKNOWN, AdManager.getInstance().consentStatus);
        assertTrue(AdManager.getInstance().adsEnabled);
        assertEquals(View.VISIBLE, modes.findViewById(R.id.btnAdsSettings).getVisibility());
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The negative button picks non-personalised ads; ConsentForm stores that status through
        // ConsentInformation, and idling lets pending callbacks run.
        form.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // A second activity reads the stored NON_PERSONALIZED choice, shows no new form, and
        // builds requests with npa set to 1 in the AdMob extras.
        ModesActivity again = start().get();
        assertEquals(ConsentStatus.NON_PERSONALIZED, AdManager.getInstance().consentStatus);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("1", AdManager.getInstance().buildAdRequest(again).getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

        // The settings button brings the form back so the choice can be changed.
        again.settings(null);
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void randomBannerShowsAnOfferedAppOnceAPuzzleAllowedIt() {
        ActivityController<ModesActivity> controller = start();
        ModesActivity modes = controller.get();
        ImageView banner = modes.findViewById(R.id.adViewBannerC);
        // Hidden until CanDisplayAds is stored; pause and resume make the activity read it again.
        assertEquals(View.GONE, banner.getVisibility());

        app.getSharedPreferences((String) null, Context.MODE_PRIVATE).edit().putBoolean("CanDisplayAds", true).commit();
        controller.pause().resume();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertNotNull(banner.getDrawable());
        banner.performClick();
        String page = nextStarted(modes).getData().toString();
        // The banner opens a market link; removing the prefix leaves a package that must be one of
        // the offered apps.
        assertTrue(Arrays.asList(modes.otherAppPackages).contains(page.substring("market://details?id=".length())));
    }
}
