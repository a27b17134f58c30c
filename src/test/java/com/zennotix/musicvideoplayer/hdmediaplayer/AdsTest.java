/*
 * Robolectric tests that drive the splash, language, home and banner screens against an ad-keys
 * server fed from a JSON data file. They check ad state through the static fields of the ad
 * classes and through analytics events written to the log. setUp returns every static flag and
 * counter to its start value and turns all ad switches on. serve must run before a splash is
 * launched, and each test advances the paused main looper by hand with pass or idle, so timers
 * fire at known points. tearDown stops the last server started.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.idle;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.row;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.video;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.StandIn;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.FolderDetail_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.LanguageActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.Download_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WD_Img_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WhatsApp_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.ads.SplashOpenAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import adkeys.LoadAds;
import adkeys.server.AdKeysServer;
import ads.InterstitialManager;
import app.mediaview.MediaItem;
import app.video.FolderListFragment;
import ratedialog.DownloadHelper;

/** App-open ad on the splash, interstitial rules, banners and native ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    AdKeysServer server;

    @Before
    public void setUp() {
        // These fields are static, so values a previous test left behind would otherwise carry
        // over; a fresh DownloadHelper replaces the previous instance.
        LibraryTest.resetApp();
        DownloadHelper.instance = new DownloadHelper(RuntimeEnvironment.getApplication());
        switches("yes");
        DownloadHelper.appOpenHoldOnLoad = DownloadHelper.splashAdsOff = "no";
        DownloadHelper.appOpenOnTimer = "yes";
        DownloadHelper.splashAdShown = DownloadHelper.interstitialLoadStarted = DownloadHelper.adLoaded = false;
        InterstitialManager.interstitialAd = null;
        InterstitialManager.adShowed = InterstitialManager.cooldownActive = InterstitialManager.loadFailed = false;
        InterstitialManager.requestCount = InterstitialManager.showCount = InterstitialManager.showLimit = 0;
        SplashOpenAds.instance = null;
        SplashOpenAds.appOpenAd = null;
        SplashOpenAds.isLoadingAd = SplashOpenAds.adLoadFailed = SplashOpenAds.isPaused = false;
        SplashActivity.nativeAd = null;
        LanguageActivity.nativeAd = null;
        LoadAds.isLoading = LoadAds.dataLoaded = false;
        Main_Act.adLoaded = Main_Act.adRequested = false;
        Main_Act.loadedNativeAd = null;
        MyApplication.adShown = true;
    }

    @After
    public void tearDown() {
        // server stays null in tests that never call serve.
        if (server != null) {
            server.stop();
        }
    }

    static void switches(String value) {
        // Sets all eight banner and native-ad switches to the same value, "yes" or "no".
        DownloadHelper.cooldownAfterAppOpen = DownloadHelper.languageNativeAdOn = DownloadHelper.mainNativeAdOn = DownloadHelper.imageViewerBannerOn = value;
        DownloadHelper.downloadsBannerOn = DownloadHelper.searchBannerOn = DownloadHelper.whatsAppBannerOn = DownloadHelper.folderBannerOn = value;
    }

    static void pass(long ms) {
        // Advances the paused main looper's clock by ms and runs every task due by then, so
        // delayed splash timers fire at exact points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static boolean logged(String event) {
        // Analytics events appear as log lines under this tag. The trailing space means
        // logged("Splashopen_ad") does not match a "logEvent Splashopen_ad_closed ..." line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            if (item.msg.startsWith("logEvent " + event + " ")) {
                return true;
            }
        }
        return false;
    }

    /** Starts the ad-keys stand-in answering the data file with the given fields changed. */
    void serve(String... fields) throws Exception {
        // The data file is read relative to the working directory and keyed by package name.
        // Fields come in name, value pairs, so serve("SPLASH_ADS_OFF", "yes") changes that one
        // key, and an odd count throws.
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        JsonObject all;
        try (FileReader data = new FileReader("stubs/adkeys/adkeys.json")) {
            all = new JsonParser().parse(data).getAsJsonObject();
        }
        for (int i = 0; i < fields.length; i += 2) {
            all.getAsJsonObject(pkg).addProperty(fields[i], fields[i + 1]);
        }
        // The changed data goes to a temp file, so the data file on disk stays as it was.
        File file = File.createTempFile("adkeys", ".json");
        try (FileWriter out = new FileWriter(file)) {
            out.write(all.toString());
        }
        server = new AdKeysServer(file);
        // The returned base URL is published as a system property before the test launches any
        // screen.
        System.setProperty("adkeys.base_url", server.start(0));
    }

    /** Launches the splash, waits for the ad keys and for the task that then starts the ads. */
    static SplashActivity splash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> LoadAds.dataLoaded);
        pass(600);
        return splash;
    }

    static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives null unless
        // another screen has been started since.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appOpenAdShowsOnTheSplashAndAfterItClosesOrFailsTheSplashRoutesOn() throws Exception {
        // No fields changed: the data file's own values apply, with every switch on from setUp.
        serve();
        SplashActivity splash = splash();
        // After 100 ms more the ad must have both shown and closed, as its two logged events
        // prove.
        pass(100);
        assertTrue(logged("Splashopen_Showed_full"));
        assertTrue(logged("Splashopen_ad_closed"));
        assertTrue(DownloadHelper.splashAdShown);
        // The interstitial cooldown is expected to be running once the splash ad is done.
        assertTrue(InterstitialManager.cooldownActive);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LanguageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The intent was already taken above, so null here means the splash timer started no
        // second screen during the next 15 s.
        pass(15000);
        assertNull(nextScreen(splash));

        // The language screen shows the native ad the splash preloaded.
        assertNotNull(SplashActivity.nativeAd);
        // Built from the splash's own intent, so the language screen starts as it would in the
        // app.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, next).setup().get();
        assertSame(SplashActivity.nativeAd, LanguageActivity.nativeAd);
        assertTrue(language.adContainer.getChildAt(0) instanceof NativeAdView);

        // A failed load leaves the splash 3.5 s later, without an ad.
        server.stop();
        serve("NATIVE_LANGUAGE_ON", "no");
        StandIn.failNextLoad();
        // Cleared so events from the first splash cannot satisfy or spoil the checks below.
        ShadowLog.clear();
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> LoadAds.dataLoaded);
        // There is no route yet 3 s after the keys load; the route appears by 4.5 s.
        pass(3000);
        assertTrue(SplashOpenAds.adLoadFailed);
        assertNull(nextScreen(splash));
        pass(1500);
        assertEquals(LanguageActivity.class.getName(), nextScreen(splash));
        assertFalse(logged("Splashopen_Showed_full"));

        // With the splash ads switched off no ad shows and the timer routes on.
        server.stop();
        // With the splash ads switched off, splash() waits out its 600 ms and no screen has
        // started; only the 15 s pass brings the route.
        serve("SPLASH_ADS_OFF", "yes");
        ShadowLog.clear();
        splash = splash();
        assertNull(nextScreen(splash));
        pass(15000);
        assertEquals(LanguageActivity.class.getName(), nextScreen(splash));
        assertFalse(logged("Splashopen_Showed_full"));
    }

    @Test
    public void interstitialRules() throws Exception {
        // Small values, so each rule is reached in a few calls: at most two shows, spaced at least
        // 30 s apart.
        InterstitialManager.showLimit = 2;
        InterstitialManager.cooldownMillis = 30000;
        InterstitialManager.requestThreshold = 2;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // Nothing loaded yet and no failed load: a request neither shows nor loads.
        InterstitialManager.show(screen, "early");
        idle();
        assertNull(InterstitialManager.interstitialAd);

        InterstitialManager.load(screen);
        idle();
        assertNotNull(InterstitialManager.interstitialAd);
        // Creating this screen asks for an interstitial itself; the loaded ad shows, counting as
        // the first show and starting the cooldown.
        Download_Act downloads = Robolectric.buildActivity(Download_Act.class).setup().get();
        idle();
        assertTrue(logged("G_Inter_Show_conveter_onCreat"));
        assertEquals(1, InterstitialManager.showCount);
        assertTrue(InterstitialManager.cooldownActive);

        // Within the cooldown nothing shows.
        InterstitialManager.show(downloads, "cooling");
        idle();
        assertEquals(1, InterstitialManager.showCount);
        // 31 s passes the 30 s cooldown.
        pass(31000);
        assertFalse(InterstitialManager.cooldownActive);
        // After the cooldown, only a request beyond requestThreshold shows.
        InterstitialManager.show(downloads, "second");
        idle();
        assertEquals(1, InterstitialManager.showCount);
        InterstitialManager.show(downloads, "third");
        idle();
        assertEquals(2, InterstitialManager.showCount);
        assertTrue(logged("G_Inter_Show_third"));
        // showLimit reached: no more shows nor loads this session.
        pass(31000);
        // Four requests after a further cooldown all fail to show, because showCount already
        // equals showLimit.
        for (int i = 0; i < 4; i++) {
            InterstitialManager.show(downloads, "after" + i);
        }
        idle();
        assertEquals(2, InterstitialManager.showCount);

        // A failed load is retried by the next request.
        InterstitialManager.showCount = 0;
        InterstitialManager.adShowed = false;
        InterstitialManager.interstitialAd = null;
        StandIn.failNextLoad();
        InterstitialManager.load(screen);
        idle();
        assertTrue(InterstitialManager.loadFailed);
        assertNull(InterstitialManager.interstitialAd);
        InterstitialManager.show(screen, "retry");
        idle();
        assertFalse(InterstitialManager.loadFailed);
        assertNotNull(InterstitialManager.interstitialAd);
    }

    /** Opens the five screens that carry a banner. */
    static List<Activity> bannerScreens() throws Exception {
        // Two videos in one folder give the folder screen its list and folderVideoCount its value
        // of 2.
        video("Movies", "a.mp4", 5000, 1700000000, 1);
        video("Movies", "b.mp4", 5000, 1700000100, 1);
        Main_Act home = LibraryTest.startHome();
        List<Activity> screens = new ArrayList<>();
        home.findViewById(R.id.ll_folder).performClick();
        FolderListFragment folders = null;
        // The folder tab's fragment is found by type; if several match, the last one in the list
        // is used.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FolderListFragment) {
                folders = (FolderListFragment) fragment;
            }
        }
        row(folders.recyclerView, 0).performClick();
        // The folder screen is built from the intent the row click started, keeping its extras.
        FolderDetail_Act folder = Robolectric.buildActivity(FolderDetail_Act.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> folder.folderFragment.adapter.getItemCount() > 0);
        // Added first, since the tests index the folder screen as element 0.
        screens.add(folder);
        home.searchImage.performClick();
        screens.add(Robolectric.buildActivity(com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Search_Act.class,
                shadowOf(home).getNextStartedActivity()).setup().get());
        screens.add(Robolectric.buildActivity(WhatsApp_Act.class).setup().get());
        screens.add(Robolectric.buildActivity(Download_Act.class).setup().get());
        MediaItem picture = new MediaItem();
        picture.name = "p.jpg";
        // Only the picture's path is set; no file is created at it.
        picture.path = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "p.jpg").getAbsolutePath();
        DownloadHelper.downloadedPics = new ArrayList<>(List.of(picture));
        WD_Img_Act.listType = 0;
        screens.add(Robolectric.buildActivity(WD_Img_Act.class).setup().get());
        // Runs pending main-thread work before the screens are checked.
        idle();
        return screens;
    }

    static View area(Activity screen) {
        return screen.findViewById(R.id.lay_ads);
    }

    static ViewGroup banner(Activity screen) {
        return screen.findViewById(R.id.ll_banner);
    }

    @Test
    public void bannersShowOnTheirScreensWhenTheirSwitchIsYes() throws Exception {
        List<Activity> screens = bannerScreens();
        // The screen's class name is the assertion message, so a failure names the screen.
        for (Activity screen : screens) {
            String name = screen.getClass().getSimpleName();
            assertTrue(name, banner(screen).getChildAt(0) instanceof AdView);
            assertEquals(name, View.GONE, screen.findViewById(R.id.banner_txt).getVisibility());
        }
        // The folder screen's handler keeps the area for a folder of more than one video.
        assertEquals(2, DownloadHelper.folderVideoCount);
        assertEquals(View.VISIBLE, area(screens.get(0)).getVisibility());
    }

    @Test
    public void switchesNoOrAFailedLoadShowNoAdAndTheScreensWork() throws Exception {
        // Switched off before bannerScreens builds the screens, so each one sees them off from its
        // creation.
        switches("no");
        for (Activity screen : bannerScreens()) {
            assertEquals(screen.getClass().getSimpleName(), View.GONE, area(screen).getVisibility());
            assertEquals(0, banner(screen).getChildCount());
        }
        // The home built inside bannerScreens is reached through Main_Act.instance.
        assertEquals(View.GONE, Main_Act.instance.adLayout.getVisibility());
        assertNull(Main_Act.instance.adFrame);
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, language.adLayout.getVisibility());
        assertEquals(0, language.adContainer.getChildCount());

        // Now the switches are on but the next load fails: each screen must still show no ad and
        // keep working.
        switches("yes");
        StandIn.failNextLoad();
        Download_Act downloads = Robolectric.buildActivity(Download_Act.class).setup().get();
        idle();
        assertEquals(0, banner(downloads).getChildCount());
        // The downloads screen still sets up both pager pages despite the failed banner.
        assertEquals(2, downloads.pagerAdapter.getCount());
        // Reset so the new home starts from the same native-ad flags as after setUp, not from
        // those left by the home built earlier.
        Main_Act.adLoaded = Main_Act.adRequested = false;
        StandIn.failNextLoad();
        Main_Act home = Robolectric.buildActivity(Main_Act.class).setup().get();
        idle();
        assertEquals(0, home.adFrame.getChildCount());
        // Armed again before each screen, so every one of them meets a failed load.
        StandIn.failNextLoad();
        language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        idle();
        assertEquals(0, language.adContainer.getChildCount());
        // The done button must still lead on to another screen with no ad shown.
        language.findViewById(R.id.lay_done).performClick();
        assertNotNull(shadowOf(language).getNextStartedActivity());
    }

    @Test
    public void nativeAdsAreBoundIntoTheHomeAndLanguageViews() throws Exception {
        video("Movies", "a.mp4", 5000, 1700000000, 1);
        video("Movies", "b.mp4", 5000, 1700000100, 1);
        Main_Act home = LibraryTest.startHome();
        // Home uses the small layout: headline and call-to-action are bound to its own view ids,
        // and the icon is hidden.
        assertEquals(View.VISIBLE, home.adLayout.getVisibility());
        NativeAdView small = (NativeAdView) home.adFrame.getChildAt(0);
        assertSame(small.findViewById(R.id.appinstall_headline1), small.getHeadlineView());
        assertSame(small.findViewById(R.id.appinstall_call_to_action), small.getCallToActionView());
        assertEquals(View.GONE, small.getIconView().getVisibility());

        // The language screen uses the larger layout with different view ids and keeps the ad in
        // its static field.
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        idle();
        assertEquals(View.VISIBLE, language.adLayout.getVisibility());
        NativeAdView big = (NativeAdView) language.adContainer.getChildAt(0);
        assertSame(big.findViewById(R.id.ad_headline), big.getHeadlineView());
        assertSame(big.findViewById(R.id.ad_call_to_action), big.getCallToActionView());
        assertNotNull(LanguageActivity.nativeAd);
    }
}
