/*
 * Drives the launch flow. SplashActivity asks a local AdKeysServer for ad unit ids, using the base
 * URL passed through the adkeys.base_url property. It keeps the ids in DownloadHelper statics and
 * default SharedPreferences, then goes on to the language, permission or home screen depending on
 * stored flags and granted permissions. setUp clears the static ad state before each test, and
 * tearDown stops the server and restores the default Locale, which a language choice can change.
 * awaitKeys polls LoadAds.isLoading while pumping the main looper, and pass advances the looper in
 * 100 ms steps so the splash's timers fire as they would on a device.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.LanguageActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PermissionActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.ads.SplashOpenAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.time.Duration;
import java.util.Locale;

import adkeys.LoadAds;
import adkeys.server.AdKeysServer;
import ratedialog.DownloadHelper;

/** Splash with the ad-keys request, language screen, permission screen. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * The permission set the permission screen requests under code 1011, as checked below.
     */
    static final String[] MEDIA = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
            Manifest.permission.POST_NOTIFICATIONS};
    /** The ad unit ids the splash restores on a later launch, under the keys AdKeysCallback caches them by. */
    static final String[] CACHED = {"GOOGLE_INTER_v2", "GOOGLE_NATIVE_LANGUAGEv2", "GOOGLE_NATIVE_MAIN_v2",
            "GOOGLE_BANNER_WD_IMGACT_v2", "GOOGLE_BANNER_DOWNLOAD_v2", "GOOGLE_BANNER_SEARCHACT_v2",
            "GOOGLE_BANNER_WP_ACT_v2", "GOOGLE_BANNER_FOLDER_VIDEO_ACT_v2"};

    /**
     * A new server per test instance. setUp starts it and tearDown stops it.
     */
    final AdKeysServer server = new AdKeysServer();
    /**
     * Captured when the test object is created, so tearDown can undo a language choice that
     * switched the Locale.
     */
    final Locale locale = Locale.getDefault();
    Application app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        System.setProperty("adkeys.base_url", server.start(0));
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        DownloadHelper.instance = new DownloadHelper(app);
        // The chained assignments set all three fields to "" and clear both language flags.
        DownloadHelper.appOpenAdUnit = DownloadHelper.splashAdsOff = DownloadHelper.appOpenHoldOnLoad = "";
        DownloadHelper.languageFromDrawer = DownloadHelper.languageChanged = false;
        LoadAds.isLoading = false;
        SplashOpenAds.instance = null;
        SplashOpenAds.appOpenAd = null;
        SplashOpenAds.isLoadingAd = SplashOpenAds.adLoadFailed = SplashOpenAds.isPaused = false;
    }

    @After
    public void tearDown() {
        server.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void splashStoresTheAdKeysAndSendsAFirstRunToTheLanguageScreen() throws Exception {
        // With no stored flags, this first launch must end on the language screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitKeys();

        JsonObject keys;
        // The expected values are read from stubs/adkeys/adkeys.json, under the object keyed by
        // the app's package name.
        try (FileReader data = new FileReader("stubs/adkeys/adkeys.json")) {
            keys = new JsonParser().parse(data).getAsJsonObject().getAsJsonObject(app.getPackageName());
        }
        assertEquals(keys.get("GOOGLE_APP_OPEN").getAsString(), DownloadHelper.appOpenAdUnit);
        assertEquals(keys.get("GOOGLE_INTER_v2").getAsString(), DownloadHelper.interstitialAdUnit);
        assertEquals(keys.get("SPLASH_ADS_OFF").getAsString(), DownloadHelper.splashAdsOff);
        for (String key : CACHED) {
            assertEquals(keys.get(key).getAsString(), prefs.getString(key, null));
        }
        assertTrue(prefs.getBoolean("firsttime_load", false));
        assertTrue(LoadAds.dataLoaded);

        // 15 s of looper time lets the splash timer, ad and fallback all run. assertSplashWentTo
        // then checks that exactly one navigation happened.
        pass(15000);
        assertSplashWentTo(splash, LanguageActivity.class);
    }

    @Test
    public void returningUserGetsTheCachedIdsWhenTheServerFailsAndGoesToPermissionOrHome() throws Exception {
        // "uvpsetvalueee" is the flag the language screen stores on done, so this launch skips the
        // language screen.
        SharedPreferences.Editor editor = prefs.edit().putBoolean("uvpsetvalueee", true).putBoolean("firsttime_load", true);
        for (String key : CACHED) {
            editor.putString(key, "cached " + key);
        }
        editor.commit();
        // With the server stopped, the request fails and dataLoaded stays false. The splash then
        // reads the cached ids back from prefs.
        server.stop();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitKeys();
        assertFalse(LoadAds.dataLoaded);
        // This array lists the fields in CACHED's order, so read[i] pairs with CACHED[i].
        String[] read = {DownloadHelper.interstitialAdUnit, DownloadHelper.languageNativeAdUnit, DownloadHelper.mainNativeAdUnit,
                DownloadHelper.imageViewerBannerAdUnit, DownloadHelper.downloadsBannerAdUnit, DownloadHelper.searchBannerAdUnit,
                DownloadHelper.whatsAppBannerAdUnit, DownloadHelper.folderBannerAdUnit};
        for (int i = 0; i < CACHED.length; i++) {
            assertEquals("cached " + CACHED[i], read[i]);
        }
        pass(15000);
        assertSplashWentTo(splash, PermissionActivity.class);

        // After the permissions are granted, a fresh splash skips the permission screen and goes
        // home.
        shadowOf(app).grantPermissions(MEDIA);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        awaitKeys();
        pass(15000);
        assertSplashWentTo(splash, Main_Act.class);
    }

    @Test
    public void offlineDialogOpensNetworkSettingsAndTheSplashGoesOnWhenTheNetworkIsBack() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Saved so the network can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, the splash shows its offline dialog and does not start the key
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = splash.noInternetDialog;
        assertTrue(dialog.isShowing());
        assertFalse(LoadAds.isLoading);

        // Each settings button hides the dialog. After 3 s of looper time, while still offline,
        // the dialog is shown again.
        dialog.findViewById(R.id.btn_wifi_on).performClick();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        pass(3000);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_mobile_data_on).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        pass(3000);
        assertTrue(dialog.isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The shadow does not call network callbacks by itself, so the test calls onAvailable on
        // every registered callback.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(cm.getActiveNetwork());
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        awaitKeys();
        assertTrue(LoadAds.dataLoaded);
        pass(15000);
        assertSplashWentTo(splash, LanguageActivity.class);
    }

    @Test
    public void languageDoneStoresTheChoiceAndTheNextScreensAreInThatLanguage() {
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // lay_1 is selected when the screen opens. Tapping lay_12 moves the selection background
        // onto it and stores "de".
        assertEquals(R.drawable.l_selected_bg, backgroundOf(language.findViewById(R.id.lay_1)));

        language.findViewById(R.id.lay_12).performClick();
        assertEquals(R.drawable.l_selected_bg, backgroundOf(language.findViewById(R.id.lay_12)));
        assertEquals(R.drawable.con_bg, backgroundOf(language.findViewById(R.id.lay_1)));
        language.findViewById(R.id.lay_done).performClick();

        assertEquals("de", prefs.getString("uvpsetLunnn", null));
        assertTrue(prefs.getBoolean("uvpsetvalueee", false));
        assertEquals(app.getString(R.string.set_lun), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(language).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(language.isFinishing());
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
        assertEquals("Erlauben", text(permission.getWindow().getDecorView(), R.id.tv_perm));

        permission.findViewById(R.id.tv_perm).performClick();
        // Resets library state so the home screen built below starts from a clean app.
        LibraryTest.resetApp();
        // A result code of 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        permission.onRequestPermissionsResult(1011, MEDIA, new int[] {0, 0, 0});
        assertEquals("Berechtigung erteilt", ShadowToast.getTextOfLatestToast());
        next = shadowOf(permission).getNextStartedActivity();
        Main_Act home = Robolectric.buildActivity(Main_Act.class, next).setup().get();
        assertEquals("Ordner", text(home.getWindow().getDecorView(), R.id.text_folder));

        // Picking lay_1 again brings the home screen's labels back in English.
        language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        language.findViewById(R.id.lay_1).performClick();
        language.findViewById(R.id.lay_done).performClick();
        home = Robolectric.buildActivity(Main_Act.class, shadowOf(language).getNextStartedActivity()).setup().get();
        assertEquals("Folders", text(home.getWindow().getDecorView(), R.id.text_folder));
    }

    @Test
    public void permissionScreenAsksForMediaAndNotificationsAndGrantedGoesHome() {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(R.id.tv_perm).performClick();
        // The click requests all three permissions under code 1011.
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        assertEquals(1011, request.requestCode);
        assertEquals(java.util.Arrays.asList(MEDIA), java.util.Arrays.asList(request.requestedPermissions));

        // Grants them in the app as well, so the app's own permission check agrees with the result
        // codes passed next.
        shadowOf(app).grantPermissions(MEDIA);
        permission.onRequestPermissionsResult(1011, MEDIA, new int[] {0, 0, 0});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        assertWentTo(permission, Main_Act.class);
    }

    @Test
    public void deniedPermissionAsksAgainThenOffersTheAppSettingsAndRechecksOnReturn() {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        permission.findViewById(R.id.tv_perm).performClick();
        ShadowActivity.PermissionsRequest first = shadowOf(permission).getLastRequestedPermission();
        // While the system still shows a rationale for READ_MEDIA_VIDEO, a denial leads to a new
        // request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MEDIA[1], true);
        permission.onRequestPermissionsResult(1011, MEDIA, new int[] {-1, -1, -1});
        assertNotSame(first, shadowOf(permission).getLastRequestedPermission());

        // Without a rationale, a second denial shows a dialog that offers the app details settings
        // page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(MEDIA[1], false);
        permission.onRequestPermissionsResult(1011, MEDIA, new int[] {-1, -1, -1});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lay_setting).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(permission).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:" + app.getPackageName(), settings.intent.getDataString());
        assertEquals(1001, settings.requestCode);

        // Although the settings screen returns RESULT_CANCELED, the permissions are now held, and
        // the screen goes home.
        shadowOf(app).grantPermissions(MEDIA);
        shadowOf(permission).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertWentTo(permission, Main_Act.class);
    }

    /** Lets the ad-keys answer (or failure) arrive on the main thread. */
    static void awaitKeys() throws InterruptedException {
        // Allows up to 400 rounds of 10 ms real sleep, about 4 s. Each round idles the looper,
        // since the answer or failure is delivered on the main thread.
        for (int i = 0; i < 400 && LoadAds.isLoading; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse("ad-keys request still out", LoadAds.isLoading);
    }

    /** Lets time pass on the main looper in small steps, as on a device. */
    static void pass(long ms) {
        // First runs tasks that are already due, then steps 100 ms at a time. For example,
        // pass(3000) takes 30 steps.
        shadowOf(Looper.getMainLooper()).idle();
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The screen went on to the given one and closed. */
    static void assertWentTo(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so a second call shows whether
        // anything else was started.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /** The splash went on once only (the timer, the ad and its fallback all lead on). */
    static void assertSplashWentTo(Activity splash, Class<? extends Activity> screen) {
        assertWentTo(splash, screen);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    static int backgroundOf(View view) {
        // Returns the resource id of the view's background drawable, for comparing against
        // R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
