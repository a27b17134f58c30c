/*
 * Drives the playback service through real screens, with helpers from PlayerTest that start the
 * search screen, read rows, wait on the looper and report the playing item. The tests cover
 * notification actions, stepping through the queue, repeat and shuffle, audio focus and the noisy
 * broadcast, headset and media keys, and the floating popup, plus edge cases. tap sends the intent
 * saved in a notification action straight to onStartCommand. press runs the media-button receiver
 * and forwards each started-service intent that has a "command" extra. setUp resets the app and
 * the receiver's static press state, so counts never carry over between tests.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static com.zennotix.musicvideoplayer.hdmediaplayer.PlayerTest.idleFor;
import static com.zennotix.musicvideoplayer.hdmediaplayer.PlayerTest.player;
import static com.zennotix.musicvideoplayer.hdmediaplayer.PlayerTest.playing;
import static com.zennotix.musicvideoplayer.hdmediaplayer.PlayerTest.row;
import static com.zennotix.musicvideoplayer.hdmediaplayer.PlayerTest.service;
import static com.zennotix.musicvideoplayer.hdmediaplayer.PlayerTest.startSearch;
import static com.zennotix.musicvideoplayer.hdmediaplayer.PlayerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.exoplayer2.Player;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Search_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil.MediaBtn_IntentReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import model.VideoItem;
import ratedialog.AppData;
import util.AppSettings;

/** The playback service, bound from a real screen: notification, queue, focus, media buttons, popup. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackServiceTest {
    /**
     * Action strings that service.handleAction accepts for stepping the queue.
     */
    static final String NEXT = "com.sdcdoe.videoplayer.next", PREVIOUS = "com.sdcdoe.videoplayer.previous";
    Application app;

    @Before
    public void setUp() throws Exception {
        PlayerTest.resetApp();
        app = RuntimeEnvironment.getApplication();
        // These receiver fields are static, so they outlive each test unless cleared here.
        MediaBtn_IntentReceiver.pressCount = 0;
        MediaBtn_IntentReceiver.lastEventTime = 0;
        MediaBtn_IntentReceiver.wakeLock = null;
    }

    /** Opens a row's option sheet on the search screen and taps one of its entries. */
    static void option(Search_Act list, int pos, int id) {
        row(list.findViewById(R.id.recyclerView), pos).findViewById(R.id.imageViewOption).performClick();
        // The idle lets the option sheet appear, so getLatestDialog returns it and not an older
        // dialog.
        idleFor(10);
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(id).performClick();
        idleFor(10);
    }

    static Notification notification() {
        // Stays null until the service has gone to the foreground with a notification.
        return shadowOf(service).getLastForegroundNotification();
    }

    static List<String> actionTitles(Notification n) {
        List<String> titles = new ArrayList<>();
        for (Notification.Action a : n.actions) titles.add(a.title.toString());
        return titles;
    }

    /** What the system does with a tapped notification action: the service gets its intent. */
    static void tap(Notification.Action action) {
        // Robolectric keeps the intent a PendingIntent was made from; passing it to onStartCommand
        // stands in for the system delivering the tapped action.
        service.onStartCommand(shadowOf(action.actionIntent).getSavedIntent(), 0, 1);
        idleFor(10);
    }

    boolean notificationShown() {
        // Looks at every posted notification, not just the foreground one, so it can confirm that
        // Close and Stop remove it.
        return !shadowOf((NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty();
    }

    @Test
    public void playAsAudioPlaysWithANotificationWhoseActionsDoWhatTheySay() throws Exception {
        // b is a content uri, as media picked through the system arrives
        FakeMediaStore.addVideo(FakeMediaStore.videosDir("Movies"), "b.wav", 12000, 1700000000);
        PlayerTest.wav("b.wav");
        // Gives the second video a content uri built from the store row's _id, so Next has to load
        // it through the resolver.
        AppData.instance.videos.get(1).path = "content://media/external/video/media/" + FakeMediaStore.rows.get(0).get("_id");
        Search_Act list = startSearch();
        option(list, 0, R.id.option_play_audio);
        waitFor(() -> player().isPlaying() && notification() != null);
        assertEquals("a.wav", playing());
        assertEquals("a", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The taps below rely on this order: index 0 is Previous, 1 is Pause/Play, 2 is Next and 3
        // is Close.
        assertEquals(List.of("Previous", "Pause", "Next", "Close"), actionTitles(notification()));

        tap(notification().actions[1]);
        assertFalse(player().getPlayWhenReady());
        // Pausing also rebuilds the notification, so its middle action now reads Play.
        assertEquals("Play", notification().actions[1].title.toString());
        tap(notification().actions[2]);
        // Compared as the whole uri string, since this item's path is a content uri.
        assertEquals(AppData.instance.videos.get(1).path, player().getCurrentMediaItem().localConfiguration.uri.toString());
        waitFor(() -> player().isPlaying());
        // The title shows the name without its extension.
        assertEquals("b", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        tap(notification().actions[0]);
        assertEquals("a.wav", playing());

        tap(notification().actions[3]);
        assertFalse(player().getPlayWhenReady());
        // Close pauses the player, leaves the foreground and removes the notification.
        assertTrue(shadowOf(service).isForegroundStopped());
        assertFalse(notificationShown());
    }

    @Test
    public void queueStepsWrapsShufflesRepeatsAndGoesOnAtTheEnd() throws Exception {
        Search_Act list = startSearch();
        row(list.findViewById(R.id.recyclerView), 0).performClick();
        List<String> order = new ArrayList<>();
        for (String action : new String[] {NEXT, NEXT, NEXT, PREVIOUS}) {
            service.handleAction(action);
            order.add(playing());
        }
        // Starting from a.wav: Next goes to b, then c, then wraps to a, and Previous from a wraps
        // back to c.
        assertEquals(List.of("b.wav", "c.wav", "a.wav", "c.wav"), order);

        waitFor(() -> player().getPlaybackState() == Player.STATE_READY);
        // Seeking near the end of c.wav lets it finish; playback then has to go on to a.wav by
        // itself, wrapping round the queue.
        player().seekTo(11500);
        waitFor(() -> "a.wav".equals(playing()) && player().isPlaying());

        player().setRepeatMode(Player.REPEAT_MODE_ONE);
        player().seekTo(11500);
        // With repeat-one on, the end of the clip restarts the same item, which shows as a
        // position under 1000 ms again.
        waitFor(() -> player().getCurrentPosition() < 1000);
        assertEquals("a.wav", playing());
        assertTrue(player().isPlaying());

        player().setShuffleModeEnabled(true);
        HashSet<String> seen = new HashSet<>();
        for (int i = 0; i < 3; i++) {
            String before = playing();
            service.handleAction(NEXT);
            seen.add(playing());
            assertNotEquals(before, playing());
        }
        // Each shuffled Next moves to a different item, and three steps over the three videos must
        // visit all three.
        assertEquals(3, seen.size());
    }

    @Test
    public void audioFocusDucksPausesResumesAndStopsAndUnpluggingPauses() throws Exception {
        Search_Act list = startSearch();
        row(list.findViewById(R.id.recyclerView), 0).performClick();
        AudioManager audio = app.getSystemService(AudioManager.class);
        AudioManager.OnAudioFocusChangeListener focus = shadowOf(audio).getLastAudioFocusRequest().listener;
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        // Ducking lowers the volume to 0.2 and keeps playing; a transient loss pauses, and each
        // gain restores the volume or resumes.
        assertEquals(0.2f, player().getVolume(), 0.001);
        assertTrue(player().getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertEquals(1f, player().getVolume(), 0.001);
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player().getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(player().getPlayWhenReady());
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(player().getPlayWhenReady());
        // A permanent loss pauses the player and gives up focus through the same listener.
        assertEquals(focus, shadowOf(audio).getLastAbandonedAudioFocusListener());

        service.handleAction("com.sdcdoe.videoplayer.togglepause");
        assertTrue(player().getPlayWhenReady());
        Intent noisy = new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        // The noisy broadcast goes to every registered receiver for it, and playback must pause.
        for (BroadcastReceiver r : shadowOf(app).getReceiversForIntent(noisy)) r.onReceive(app, noisy);
        assertFalse(player().getPlayWhenReady());
    }

    /** Presses a media key: the system hands it to the app's receiver, which sends the service a command. */
    void press(int... keys) {
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.getPackageName());
        // Confirms that the manifest routes media-button broadcasts to this receiver before the
        // receiver is called directly.
        assertEquals(MediaBtn_IntentReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(button, 0).get(0).activityInfo.name);
        for (int key : keys) {
            long t = SystemClock.uptimeMillis();
            new MediaBtn_IntentReceiver().onReceive(app, new Intent(button)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(t, t, KeyEvent.ACTION_DOWN, key, 0)));
            // Presses 100 ms apart are counted as one group, and the 500 ms idle lets that group
            // be acted on; the test below shows the counts: one press toggles, two skip ahead,
            // three go back.
            idleFor(100);
        }
        idleFor(500);
        // Robolectric records started-service intents without delivering them, so those carrying a
        // "command" extra are forwarded to the bound service by hand.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            if (i.hasExtra("command")) service.onStartCommand(i, 0, 1);
        }
        idleFor(10);
    }

    @Test
    public void headsetPressesToggleOrSkipAndMediaKeysActAtOnce() throws Exception {
        AppSettings.getInstance(app);
        // Background audio is switched on before the video starts, and the test then waits for the
        // notification to appear.
        AppSettings.setBackgroundAudio(true);
        Search_Act list = startSearch();
        row(list.findViewById(R.id.recyclerView), 0).performClick();
        waitFor(() -> notification() != null);
        int hook = KeyEvent.KEYCODE_HEADSETHOOK;
        press(hook);
        assertFalse(player().getPlayWhenReady());
        press(hook);
        assertTrue(player().getPlayWhenReady());
        press(hook, hook);
        assertEquals("b.wav", playing());
        press(hook, hook, hook);
        assertEquals("a.wav", playing());

        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(player().getPlayWhenReady());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(player().getPlayWhenReady());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("b.wav", playing());
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("a.wav", playing());
        press(KeyEvent.KEYCODE_MEDIA_STOP);
        assertFalse(player().getPlayWhenReady());
        // Stop pauses the player and also removes the notification.
        assertFalse(notificationShown());
    }

    @Test
    public void popupAsksForTheOverlayThenFloatsWithItsButtonsAndDragging() throws Exception {
        Search_Act list = startSearch();
        option(list, 0, R.id.option_play_popup);
        ShadowActivity.IntentForResult ask = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.intent.getAction());
        // Without overlay permission, the popup asks for it through the settings screen and opens
        // no window.
        assertNull(service.popupView);
        ShadowSettings.setCanDrawOverlays(true);
        // Although the result is RESULT_CANCELED, the popup opens, since the permission is now
        // granted.
        shadowOf(list).receiveResult(ask.intent, Activity.RESULT_CANCELED, null);
        idleFor(10);
        View popup = service.popupView;
        assertTrue(popup.isAttachedToWindow());
        assertEquals("a.wav", playing());
        assertTrue(player().getPlayWhenReady());

        popup.findViewById(R.id.btnPlayPause).performClick();
        assertFalse(player().getPlayWhenReady());
        popup.findViewById(R.id.btnPlayPause).performClick();
        assertTrue(player().getPlayWhenReady());

        int x = service.layoutParams.x, y = service.layoutParams.y;
        long t = SystemClock.uptimeMillis();
        service.controlContainer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        service.controlContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 160, 190, 0));
        service.controlContainer.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 160, 190, 0));
        // Dragging from (100,100) to (160,190) moves the window by the same 60 and 90 pixels.
        assertEquals(x + 60, service.layoutParams.x);
        assertEquals(y + 90, service.layoutParams.y);

        popup.findViewById(R.id.btnClosePopUp).performClick();
        idleFor(10);
        assertNull(service.popupView);
        assertFalse(popup.isAttachedToWindow());
        // Closing the popup detaches its view, clears the field and pauses the player.
        assertFalse(player().getPlayWhenReady());

        // The permission is now granted, so the popup opens straight away.
        option(list, 0, R.id.option_play_popup);
        service.popupView.findViewById(R.id.btnFullScreenMode).performClick();
        assertNull(service.popupView);
        Intent full = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayVideo_Act.class.getName(), full.getComponent().getClassName());
        // The player screen is started from the service, so it needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((full.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // and from the player screen back into the popup, still playing
        ActivityController<PlayVideo_Act> screen = Robolectric.buildActivity(PlayVideo_Act.class, full).setup();
        PlayerTest.click(screen.get(), R.id.btnPlayPause);
        assertTrue(player().getPlayWhenReady());
        PlayerTest.click(screen.get(), R.id.btn_popup);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        // Destroying the finished player screen must leave the popup attached and playback going.
        assertTrue(service.popupView.isAttachedToWindow());
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void aCommandBeforeAnyVideoIsChosenPostsNoNotification() {
        // Sent before any video has been chosen, so there is nothing to show in a notification.
        service.handleAction("com.sdcdoe.videoplayerpause");
        assertNull(notification());
    }

    @Test
    public void aVideoWhoseUriIsPartOfThePreviousOneStillLoads() {
        // The second path is a prefix of the first ("…/1" inside "…/12"), yet it must still be
        // loaded in place of the first.
        for (String id : new String[] {"12", "1"}) {
            AppData.instance.currentVideo = new VideoItem();
            AppData.instance.currentVideo.path = "content://media/external/video/media/" + id;
            service.preparePlayback(false);
        }
        assertEquals("1", playing());
    }

    @Test
    public void previousInShuffleAfterTheListShrinksToOneVideoPlaysThatVideo() throws Exception {
        Search_Act list = startSearch();
        row(list.findViewById(R.id.recyclerView), 0).performClick();
        player().setShuffleModeEnabled(true);
        service.handleAction(NEXT);
        VideoItem current = AppData.instance.currentVideo;
        // The playlist shrinks to just the current item after a shuffled step, so Previous must
        // keep that same object as the current video.
        AppData.instance.playlist = new ArrayList<>(List.of(current));
        service.handleAction(PREVIOUS);
        assertSame(current, AppData.instance.currentVideo);
    }
}
