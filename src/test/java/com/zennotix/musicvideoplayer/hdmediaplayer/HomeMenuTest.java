/*
 * Checks the home screen's drawer, back handling, exit sheet, drawer items, rate dialog, in-app
 * update and lock service. Each test starts from bindFreshHome, which installs FakeMediaStore,
 * grants media permissions, resets the static app state and registers a created Service_VideoPlay
 * so the home screen's bind gets it. startHome then builds Main_Act and drains the main looper.
 * settle steps the drawer's slide, and the factory shadow returns the FakeAppUpdateManager created
 * in setUp.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.LanguageActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.LockService;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;
import com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil.MyScreenOnOffReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Locale;

import ratedialog.AppData;
import ratedialog.DownloadHelper;
import ratedialog.RateUsDialog;
import util.AppSettings;

/** Drawer, back and exit sheet, drawer items, rate dialog, in-app update. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HomeMenuTest.UpdateManagerFactory.class)
public class HomeMenuTest {
    /** The Play library's own fake stands in for the store's update service. */
    @Implements(AppUpdateManagerFactory.class)
    public static class UpdateManagerFactory {
        /**
         * Replaced in each setUp and returned by the shadowed create, so a test configures it
         * before calling startHome.
         */
        static FakeAppUpdateManager manager;

        @Implementation
        protected static AppUpdateManager create(Context context) {
            return manager;
        }
    }

    /**
     * Saved because the language test changes the default locale; tearDown puts it back.
     */
    final Locale locale = Locale.getDefault();
    Application app;
    String storePage;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        bindFreshHome(app);
        UpdateManagerFactory.manager = new FakeAppUpdateManager(app);
        // The store link that the share text and the exit sheet must carry, built from the package
        // name.
        storePage = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    @Test
    public void menuOpensTheDrawerAndBackClosesItThenReturnsToTheFirstTabThenOffersExit() {
        Main_Act home = startHome();
        home.findViewById(R.id.ic_menu).performClick();
        settle();
        assertTrue(Main_Act.drawerLayout.isDrawerOpen(GravityCompat.START));
        home.onBackPressed();
        settle();
        assertFalse(Main_Act.drawerLayout.isDrawerOpen(GravityCompat.START));

        home.findViewById(R.id.ll_folder).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        // With the drawer closed, back first returns to tab 0 and only then opens the exit sheet.
        home.onBackPressed();
        assertEquals(0, home.viewPager.getCurrentItem());
        assertFalse(home.backDialog.isShowing());
        home.onBackPressed();
        assertTrue(home.backDialog.isShowing());
    }

    @Test
    public void exitSheetClosesRatesOrExits() {
        Main_Act home = startHome();
        home.onBackPressed();
        home.backDialog.findViewById(R.id.cancle).performClick();
        assertFalse(home.backDialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        home.backDialog.findViewById(R.id.buttonrate).performClick();
        // Rating from the exit sheet opens the store page and closes the sheet.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(storePage, store.getDataString());
        assertFalse(home.backDialog.isShowing());

        home.onBackPressed();
        home.backDialog.findViewById(R.id.exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void drawerItemsShareThePrivacyPolicyAndTheLanguageScreenWhichReturnsHomeInTheNewLanguage() {
        Main_Act home = startHome();
        Intent chooser = tapDrawerItem(home, R.id.nav_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text ends with a newline and the store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n" + storePage));

        Intent policy = tapDrawerItem(home, R.id.nav_pp);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertTrue(policy.getDataString().contains("privacy-policy"));

        Intent toLanguage = tapDrawerItem(home, R.id.lay_lun);
        assertEquals(LanguageActivity.class.getName(), toLanguage.getComponent().getClassName());
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, toLanguage).setup().get();
        // Picking this item and confirming must leave the next home screen in German, as checked
        // below.
        language.findViewById(R.id.lay_12).performClick();
        language.findViewById(R.id.lay_done).performClick();
        Intent back = shadowOf(language).getNextStartedActivity();
        assertEquals(Main_Act.class.getName(), back.getComponent().getClassName());
        Main_Act again = Robolectric.buildActivity(Main_Act.class, back).setup().get();
        assertEquals("de", again.getResources().getConfiguration().locale.getLanguage());
        // The flag set by the language change is cleared once the home screen is back.
        assertFalse(DownloadHelper.languageChanged);
    }

    @Test
    public void privacyPolicyWithNoViewerOnTheDeviceJustClosesTheDrawer() {
        Main_Act home = startHome();
        // With activity checks on, starting an intent that nothing resolves throws; the test
        // checks that the home screen still stays open.
        shadowOf(app).checkActivities(true);
        tapDrawerItem(home, R.id.nav_pp);
        assertFalse(home.isFinishing());
    }

    @Test
    public void rateDialogShowsOnTheSecondEligibleLaunchAndNeverAfter() {
        startHome();
        // Shown dialogs are counted over the whole test: the first launch shows none, the second
        // one, and the third and fourth add none.
        assertEquals(0, rateDialogsShown());
        startHome();
        assertEquals(1, rateDialogsShown());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        startHome();
        startHome();
        assertEquals(1, rateDialogsShown());
    }

    @Test
    public void rateDialogStarsChangeLabelAndEmojiAndSubmitNeedsAStar() {
        Main_Act home = startHome();
        home.findViewById(R.id.nav_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate instanceof RateUsDialog && rate.isShowing());
        RatingBar stars = rate.findViewById(R.id.rating_1);
        TextView label = rate.findViewById(R.id.tv_review);
        ImageView emoji = rate.findViewById(R.id.iv_stra_emoji);
        // Each rating changes both the label and the emoji drawable, for example 1 star gives
        // "Bad" and star1.
        stars.setRating(1f);
        assertEquals("Bad", label.getText().toString());
        assertEquals(R.drawable.star1, shadowOf(emoji.getDrawable()).getCreatedFromResId());
        stars.setRating(5f);
        assertEquals("Grate !!!", label.getText().toString());
        assertEquals(R.drawable.star5, shadowOf(emoji.getDrawable()).getCreatedFromResId());

        // Zero stars keeps the dialog open with a toast; 4 stars opens the market link, shows a
        // thanks toast and closes it.
        stars.setRating(0f);
        rate.findViewById(R.id.tv_ok).performClick();
        assertEquals("Please select star", ShadowToast.getTextOfLatestToast());
        assertTrue(rate.isShowing());
        stars.setRating(4f);
        rate.findViewById(R.id.tv_ok).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertEquals("Thanks For Rating", ShadowToast.getTextOfLatestToast());
        assertFalse(rate.isShowing());
    }

    @Test
    public void availableUpdateStartsFlexiblyAndTheDownloadedOneRestartsFromTheSnackbar() {
        FakeAppUpdateManager updates = UpdateManagerFactory.manager;
        // Version code 2 is offered as a flexible update, which the home screen starts on launch.
        updates.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        Main_Act home = startHome();
        assertTrue(updates.isConfirmationDialogVisible());
        assertEquals(AppUpdateType.FLEXIBLE, (int) updates.getTypeForUpdateInProgress());

        // These steps stand for the user accepting and the download finishing; idle lets the
        // snackbar appear.
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        updates.downloadCompletes();
        idle();
        TextView restart = home.findViewById(com.google.android.material.R.id.snackbar_action);
        assertEquals("RESTART", restart.getText().toString());
        restart.performClick();
        assertTrue(updates.isInstallSplashScreenVisible());
    }

    @Test
    public void homeStartsTheLockServiceWhichKeepsTheScreenReceiverWhileItRuns() {
        startHome();
        Intent started;
        // Other services may start first, so started services are read until LockService turns up
        // or none are left.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (started != null && !LockService.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull(started);
        int registered = screenReceivers();
        ServiceController<LockService> lock = Robolectric.buildService(LockService.class, started).create().startCommand(0, 1);
        // Running the service registers one more screen receiver, and destroying it removes that
        // one again.
        assertEquals(registered + 1, screenReceivers());
        // Set to true so that the screen-off broadcast visibly flips it.
        MyScreenOnOffReceiver.wasScreenOn = true;
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(MyScreenOnOffReceiver.wasScreenOn);
        lock.destroy();
        assertEquals(registered, screenReceivers());
    }

    static int screenReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            // Counts only MyScreenOnOffReceiver instances among all registered receivers.
            count += wrapper.broadcastReceiver instanceof MyScreenOnOffReceiver ? 1 : 0;
        }
        return count;
    }

    /** Media granted, fresh app state, and the playback service ready for the home screen to bind. */
    static Service_VideoPlay bindFreshHome(Application app) {
        FakeMediaStore.install();
        // StartupTest.MEDIA permissions are granted up front, so the home screen has media access
        // from the start.
        shadowOf(app).grantPermissions(StartupTest.MEDIA);
        AppData.instance = new AppData();
        AppSettings.instance = null;
        DownloadHelper.instance = new DownloadHelper(app);
        // All three flags are reset to false in one chained assignment.
        DownloadHelper.languageFromDrawer = DownloadHelper.languageChanged = DownloadHelper.adLoaded = false;
        Service_VideoPlay service = Robolectric.buildService(Service_VideoPlay.class).create().get();
        // A bind to Service_VideoPlay is answered with this service's own binder, so the home
        // screen works with the instance created here.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Service_VideoPlay.class), service.onBind(new Intent()));
        return service;
    }

    static Main_Act startHome() {
        Main_Act home = Robolectric.buildActivity(Main_Act.class).setup().get();
        // Draining the main looper lets start-up work posted by the activity, such as dialogs, run
        // before the caller checks anything.
        idle();
        return home;
    }

    /** Opens the drawer from the menu icon, taps the item, and returns what it started. */
    static Intent tapDrawerItem(Main_Act home, int item) {
        home.findViewById(R.id.ic_menu).performClick();
        settle();
        assertTrue(Main_Act.drawerLayout.isDrawerOpen(GravityCompat.START));
        home.findViewById(item).performClick();
        settle();
        assertFalse(Main_Act.drawerLayout.isDrawerOpen(GravityCompat.START));
        // Returns the intent the item started, or null if it started none.
        return shadowOf(home).getNextStartedActivity();
    }

    static int rateDialogsShown() {
        int count = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog instanceof RateUsDialog ? 1 : 0;
        }
        return count;
    }

    /** Runs the drawer's slide to its end (the draw passes that step it on a device don't run here). */
    static void settle() {
        // Thirty steps of 20 ms advance the clock by 600 ms, and computeScroll moves the drawer on
        // each step.
        for (int i = 0; i < 30; i++) {
            Main_Act.drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
