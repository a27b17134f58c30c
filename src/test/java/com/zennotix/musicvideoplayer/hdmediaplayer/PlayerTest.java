/*
 * Drives the full-screen video player end to end under Robolectric. Before each test, resetApp
 * swaps in fresh shared singletons, registers the playback service's binder, writes three
 * 12-second WAV files and lists them as videos a, b and c. open() then reaches the player the way
 * the app does, by tapping a search row and building PlayVideo_Act from the intent that tap
 * started. Helpers pump the main looper and sleep in small real steps, so both the player's
 * threads and the test clock advance. Assertions read the ExoPlayer that AppData shares and the
 * views the screen exposes as fields.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ForwardingPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.SinglePeriodAdTimeline;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.common.collect.ImmutableList;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Search_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.InterstitialManager;
import app.core.ModuleBuilder;
import helper.PlaybackSession;
import model.VideoItem;
import ratedialog.AppData;
import ratedialog.PlayerHolder;
import util.AppSettings;

/** The full-screen player, opened from a list row as the app does, on real (A-law WAV) media files. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Created fresh in every resetApp. Its binder is registered there, so a bind to
     * Service_VideoPlay reaches this instance, which startSearch checks through AppData.
     */
    static Service_VideoPlay service;
    /**
     * Set by startSearch. The interstitial test uses its activity as the context for loading the
     * ad.
     */
    static ActivityController<Search_Act> search;
    /**
     * Controller of the player screen most recently opened by open(). Tests use it to drive pause,
     * stop, restart and destroy.
     */
    ActivityController<PlayVideo_Act> screen;

    /**
     * Fresh shared state, the playback service bindable, and three 12 s videos a, b, c as the loader
     * lists them. A-law has no decoder here, so the player runs on the (test) clock without output.
     */
    static void resetApp() throws Exception {
        // Must run before the loop below, because wav() writes into the directory FakeMediaStore
        // provides.
        FakeMediaStore.install();
        Application app = RuntimeEnvironment.getApplication();
        // These holders are static, so each test sets them itself rather than keeping what an
        // earlier test left behind.
        AppData.instance = new AppData();
        AppSettings.instance = null;
        PlaybackSession.instance = new PlaybackSession();
        InterstitialManager.interstitialAd = null;
        InterstitialManager.adShowed = InterstitialManager.cooldownActive = InterstitialManager.loadFailed = false;
        InterstitialManager.showCount = 0;
        // create() runs onCreate before onBind is called on the next line.
        service = Robolectric.buildService(Service_VideoPlay.class).create().get();
        // From here on, Robolectric answers a bindService for this component with this exact
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Service_VideoPlay.class), service.onBind(new Intent()));
        for (String name : new String[] {"a", "b", "c"}) {
            VideoItem item = new VideoItem();
            // Ids come out as 1, 2, 3 in list order, because the list grows by one on each pass.
            item.id = AppData.instance.videos.size() + 1;
            item.path = wav(name + ".wav").getAbsolutePath();
            item.title = name;
            // Matches the 12 seconds of samples that wav() writes.
            item.duration = "00:12";
            AppData.instance.videos.add(item);
        }
    }

    /**
     * Builds a 44-byte RIFF/WAVE header followed by 12 s of mono, 8-bit sample bytes, and returns
     * the written file.
     */
    static File wav(String name) throws Exception {
        File file = new File(FakeMediaStore.videosDir("Movies"), name);
        file.getParentFile().mkdirs();
        // At 8000 samples/s and one byte per sample, 12 s comes to 96000 data bytes.
        int rate = 8000, data = rate * 12;
        // RIFF fields are little-endian. The 44 bytes are a 12-byte RIFF header, a 24-byte fmt
        // chunk and an 8-byte data chunk header.
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8, so 36 + data. The fmt fields follow in order:
        // chunk size 16, format tag 6, one channel, sample rate, byte rate (rate × 1 channel × 1
        // byte), block align 1 and 8 bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 6).putShort((short) 1).putInt(rate).putInt(rate).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes()).putInt(data);
        // Try-with-resources closes the stream even if the write throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /** Lets the player's threads and the test clock run until cond holds. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Allows at most 1500 rounds, each 1 ms of real sleep plus 20 ms of looper time, which is
        // about 30 s of test clock. The real sleep gives the player's own threads a chance to run
        // between looper steps.
        for (int i = 0; i < 1500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(1);
            idleFor(20);
        }
        // The condition is checked once more after the loop, so a condition that became true on
        // the last round still passes. A true timeout fails here with "timed out" instead of
        // returning silently.
        assertTrue("timed out", cond.getAsBoolean());
    }

    static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs every task that falls due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static ExoPlayer player() {
        // The player comes from AppData rather than from the screen, so tests see whatever player
        // the app currently shares.
        return AppData.instance.getPlayer();
    }

    static String playing() {
        // Returns the file name of the current item, e.g. "a.wav". It throws if no item is loaded.
        return player().getCurrentMediaItem().localConfiguration.uri.getLastPathSegment();
    }

    /** The search screen (a ServiceBoundActivity) over the loaded videos, with the service bound. */
    static Search_Act startSearch() {
        // setup() takes the activity through create, start, post-create, resume and visible.
        search = Robolectric.buildActivity(Search_Act.class).setup();
        // Lets the service-connection callback posted on the main looper arrive before the
        // assertion checks AppData.
        idleFor(10);
        assertSame(service, AppData.instance.service);
        return search.get();
    }

    /**
     * Measures and lays out the list at an exact 1080 × 4000 px so rows are bound.
     * findViewHolderForAdapterPosition returns null for a row that was never laid out, which would
     * throw here.
     */
    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Taps a video in the search list and opens the player screen it starts, once playing. */
    PlayVideo_Act open(int pos) throws Exception {
        Search_Act list = startSearch();
        // Robolectric records the activity that the click starts instead of launching it. The next
        // line takes that recorded intent.
        row(list.findViewById(R.id.recyclerView), pos).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(PlayVideo_Act.class.getName(), intent.getComponent().getClassName());
        // Building the screen from the recorded intent gives it whatever extras the list put
        // there.
        screen = Robolectric.buildActivity(PlayVideo_Act.class, intent).setup();
        // Waits until the media is prepared. The extra 600 ms then runs delayed main-looper work
        // queued by the screen before any test inspects it.
        waitFor(() -> player().getPlaybackState() == Player.STATE_READY);
        idleFor(600);
        return screen.get();
    }

    static void click(PlayVideo_Act act, int id) {
        act.findViewById(id).performClick();
        // Gives work posted by the click 10 ms of looper time to run.
        idleFor(10);
    }

    static void menu(PlayVideo_Act act, int id) {
        ((Toolbar) act.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idleFor(10);
    }

    static int icon(ImageView view) {
        // Returns the drawable resource id the image was inflated from, so tests can compare icons
        // against R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Before
    public void setUp() throws Exception {
        resetApp();
    }

    @Test
    public void openPlaysWithTitleAndPlayPauseFollowsTheState() throws Exception {
        PlayVideo_Act act = open(0);
        assertSame(player(), act.playerView.getPlayer());
        assertEquals("a.wav", playing());
        assertTrue(player().isPlaying());
        assertEquals("a", ((Toolbar) act.findViewById(R.id.toolbar)).getTitle().toString());
        assertTrue(act.playPauseDrawable.playing);

        // playWhenReady flips as soon as the button is clicked. The drawable's flag is checked
        // only after 1000 ms of looper time.
        click(act, R.id.btnPlayPause);
        assertFalse(player().getPlayWhenReady());
        idleFor(1000);
        assertFalse(act.playPauseDrawable.playing);
        click(act, R.id.btnPlayPause);
        assertTrue(player().getPlayWhenReady());
        idleFor(1000);
        assertTrue(act.playPauseDrawable.playing);
    }

    @Test
    public void seekTenSecondsAndStepThroughThePlaylistClosingAtItsEnd() throws Exception {
        PlayVideo_Act act = open(1);
        // Pausing freezes the position, so the exact equalities below hold.
        click(act, R.id.btnPlayPause);
        idleFor(200);
        long position = player().getCurrentPosition();
        act.findViewById(R.id.btn_skip_next_10s).performClick();
        assertEquals(position + 10000, player().getCurrentPosition());
        act.findViewById(R.id.btn_skip_pre_10s).performClick();
        assertEquals(position, player().getCurrentPosition());
        // The clip has played well under 10 s at this point, so a second step back stops at 0
        // instead of going negative.
        act.findViewById(R.id.btn_skip_pre_10s).performClick();
        assertEquals(0, player().getCurrentPosition());

        // From b, previous goes to a. Two nexts then reach c, the last of the three.
        click(act, R.id.btn_skip_pre);
        assertEquals("a.wav", playing());
        click(act, R.id.btn_skip_next);
        click(act, R.id.btn_skip_next);
        assertEquals("c.wav", playing());
        assertFalse(act.isFinishing());
        // Next on the last item closes the screen rather than wrapping around to a.
        click(act, R.id.btn_skip_next);
        assertTrue(act.isFinishing());
    }

    @Test
    public void resizeRepeatShuffleAndRotationButtonsCycle() throws Exception {
        PlayVideo_Act act = open(0);
        List<Integer> modes = new ArrayList<>();
        // Starting from mode 0, five taps step through ExoPlayer's resize modes 1 to 4 and then
        // wrap back to 0.
        for (int i = 0; i < 5; i++) {
            click(act, R.id.btnResize);
            modes.add(act.playerView.getResizeMode());
        }
        assertEquals(Arrays.asList(1, 2, 3, 4, 0), modes);

        // The button cycles off, then shuffle, then repeat-one, then off. Moving to repeat-one
        // also turns shuffle off.
        assertEquals(R.drawable.ic_repeat_current, icon(act.repeatModeButton));
        click(act, R.id.btn_repeatMode);
        assertTrue(player().getShuffleModeEnabled());
        assertEquals(R.drawable.ic_shuffle, icon(act.repeatModeButton));
        click(act, R.id.btn_repeatMode);
        assertFalse(player().getShuffleModeEnabled());
        assertEquals(Player.REPEAT_MODE_ONE, player().getRepeatMode());
        assertEquals(R.drawable.ic_repeat_current_1, icon(act.repeatModeButton));
        click(act, R.id.btn_repeatMode);
        assertEquals(Player.REPEAT_MODE_OFF, player().getRepeatMode());
        assertEquals(R.drawable.ic_repeat_current, icon(act.repeatModeButton));

        // Rotation toggles between locked portrait and full sensor, and the icon follows each
        // state.
        click(act, R.id.btn_btnRotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, act.getRequestedOrientation());
        assertEquals(R.drawable.ic_rotation_lock, icon(act.rotationButton));
        click(act, R.id.btn_btnRotation);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, act.getRequestedOrientation());
        assertEquals(R.drawable.ic_rotation, icon(act.rotationButton));
    }

    @Test
    public void lockHidesTheControlsUnlockBringsThemBackAndIdleHidesThem() throws Exception {
        PlayVideo_Act act = open(0);
        act.playerView.showController();
        // Locking hides the controller, shows the unlock button and requests sensor portrait.
        click(act, R.id.btnLock);
        assertFalse(act.playerView.isControllerVisible());
        assertEquals(View.VISIBLE, act.enableAllControlButton.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, act.getRequestedOrientation());

        click(act, R.id.btnEnableAllControl);
        assertTrue(act.playerView.isControllerVisible());
        assertEquals(View.GONE, act.enableAllControlButton.getVisibility());
        // One second after unlocking, the controller is still shown.
        idleFor(1000);
        assertTrue(act.playerView.isControllerVisible());
        // Auto-hide is checked only after 3.1 s of real time plus 600 ms of looper time.
        Thread.sleep(3100);
        idleFor(600);
        assertFalse(act.playerView.isControllerVisible());
    }

    @Test
    public void slidersAndSwipesSetBrightnessAndMusicVolume() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // The volume is set before the screen opens, so the screen starts from 7 and one key step
        // down leaves 6.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        PlayVideo_Act act = open(0);
        click(act, R.id.btnBrightness);
        assertEquals(View.VISIBLE, act.brightnessRegion.getVisibility());
        // One DPAD_LEFT press lowers the bar by one key step. The window brightness must then
        // equal progress / 100.
        act.brightnessSeekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(act.brightnessSeekBar.getProgress() / 100f, act.getWindow().getAttributes().screenBrightness, 0.001);
        click(act, R.id.btnVolumes);
        assertEquals(View.GONE, act.brightnessRegion.getVisibility());
        act.volumeSeekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // a swipe up on the right half raises the volume, a swipe down on the left dims the screen
        View video = act.playerView;
        // Both drag distances below derive from maxProgress, so a value of 0 would make both
        // swipes empty.
        assertTrue(act.maxProgress > 0);
        swipe(act, video.getWidth() * 0.8f, video.getHeight() / 2f, -act.maxProgress / 2f, act.volumeContainer);
        // The expected volume is round(progress × streamMax / maxProgress). For example, progress
        // 800 of maxProgress 1000 with a stream maximum of 15 gives 12.
        assertEquals(Math.round(act.volumeProgress.getProgress() * (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / act.maxProgress), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 6);
        // This drag covers a quarter of maxProgress, so brightness ends at 0.25 and the bar at
        // maxProgress / 4, within 1.
        swipe(act, video.getWidth() * 0.2f, video.getHeight() / 2f, act.maxProgress / 4f, act.brightnessContainer);
        assertEquals(0.25f, act.getWindow().getAttributes().screenBrightness, 0.01);
        assertEquals(act.maxProgress / 4, act.brightnessProgress.getProgress(), 1);
    }

    /** Drags vertically by dy on the video; the level bar shows while the finger moves. */
    static void swipe(PlayVideo_Act act, float x, float y, float dy, View bar) {
        // All three events share down time t and are 50 ms apart. The level bar must be visible
        // after the move and gone after the finger lifts.
        long t = SystemClock.uptimeMillis();
        act.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        act.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        assertEquals(View.VISIBLE, bar.getVisibility());
        act.playerView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + dy, 0));
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void audioAndSubtitleButtonsShowTrackChoices() throws Exception {
        PlayVideo_Act act = open(0);
        click(act, R.id.btn_Audiotrack);
        // Each button opens a dialog that holds ExoPlayer's TrackSelectionView, with the alert
        // title naming the track type.
        Dialog audio = ShadowDialog.getLatestDialog();
        assertTrue(audio.isShowing());
        assertNotNull(audio.findViewById(com.google.android.exoplayer2.ui.R.id.exo_track_selection_view));
        assertEquals("Audio", ((TextView) audio.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        audio.dismiss();
        click(act, R.id.btn_subtitle);
        Dialog text = ShadowDialog.getLatestDialog();
        assertTrue(text.isShowing());
        assertTrue(text.findViewById(com.google.android.exoplayer2.ui.R.id.exo_track_selection_view) instanceof TrackSelectionView);
        assertEquals("Subtitle", ((TextView) text.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    @Test
    public void nowPlayingPanelPlaysARowRemovesARowAndBackClosesItFirst() throws Exception {
        PlayVideo_Act act = open(0);
        // The menu item expands the now-playing panel over the three-video list.
        menu(act, R.id.action_menu);
        assertTrue(act.playlistLayout.isExpanded());
        RecyclerView list = act.playlistRecycler;
        assertEquals(3, list.getAdapter().getItemCount());
        // Tapping row 2 plays c. The test then waits for c to be ready before editing the list.
        row(list, 2).findViewById(R.id.rv_playlist).performClick();
        assertEquals("c.wav", playing());
        waitFor(() -> player().getPlaybackState() == Player.STATE_READY);

        // Removing row 1 (b) leaves a and c, so c moves to index 1 of the shared playlist.
        row(list, 1).findViewById(R.id.btn_remove_to_playingList).performClick();
        idleFor(10);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("c", AppData.instance.playlist.get(1).title);

        // Back first collapses the expanded panel, and the screen stays open.
        act.onBackPressed();
        assertFalse(act.playlistLayout.isExpanded());
        assertFalse(act.isFinishing());
    }

    @Test
    public void infoDialogShowsTheVideoAndPausesAndShareSendsTheFile() throws Exception {
        PlayVideo_Act act = open(0);
        // Opening the info dialog also pauses playback and sets the play/pause icon to paused.
        menu(act, R.id.action_info);
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("a", ((TextView) info.findViewById(R.id.txtVideoTitle)).getText().toString());
        assertEquals(AppData.instance.currentVideo.path, ((TextView) info.findViewById(R.id.txtLocation_value)).getText().toString());
        assertFalse(player().getPlayWhenReady());
        assertFalse(act.playPauseDrawable.playing);
        info.findViewById(R.id.image_close).performClick();
        assertFalse(info.isShowing());

        menu(act, R.id.action_share);
        // Share starts a chooser that wraps an ACTION_SEND intent in EXTRA_INTENT.
        Intent chooser = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("a.wav", stream.getLastPathSegment());
        // openInputStream succeeds only if the shared URI resolves to readable content.
        assertNotNull(RuntimeEnvironment.getApplication().getContentResolver().openInputStream(stream));
    }

    @Test
    public void endOfMediaClosesTheFirstTimeWithRepeatOffThenGoesOnToTheNext() throws Exception {
        PlayVideo_Act first = open(0);
        // Skipping 10 s into the 12 s clip brings the end near. With repeat off, this first screen
        // closes, while currentVideo has already moved on to b.
        click(first, R.id.btn_skip_next_10s);
        waitFor(first::isFinishing);
        assertEquals("b", AppData.instance.currentVideo.title);

        // A second screen opened the same way, this time from b, goes on to c at the end and keeps
        // playing instead of closing.
        PlayVideo_Act second = open(1);
        click(second, R.id.btn_skip_next_10s);
        waitFor(() -> "c.wav".equals(playing()));
        assertFalse(second.isFinishing());
        waitFor(() -> player().isPlaying());
    }

    @Test
    public void backgroundAudioKeepsPlayingWhenTheScreenLeavesOtherwiseLeavingPauses() throws Exception {
        PlayVideo_Act act = open(0);
        // Without background audio, leaving the screen pauses the player.
        screen.pause().stop();
        assertFalse(player().getPlayWhenReady());

        screen.restart().start().resume();
        click(act, R.id.btnPlayPause);
        assertTrue(player().getPlayWhenReady());
        // With background audio on, the service posts a foreground notification. The player then
        // keeps playing through pause and stop.
        click(act, R.id.btn_bgAudio);
        assertTrue(AppSettings.isBackgroundAudio());
        assertEquals(R.drawable.ic_bg_audio_select, icon(act.bgAudioButton));
        waitFor(() -> shadowOf(service).getLastForegroundNotification() != null);
        screen.pause().stop();
        idleFor(1000);
        assertTrue(player().isPlaying());
    }

    @Test
    public void backShowsTheInterstitialAndLeaves() throws Exception {
        PlayVideo_Act act = open(0);
        // A limit of 1 lets one interstitial show. It is loaded with the search screen as context,
        // and back shows it before the screen closes.
        InterstitialManager.showLimit = 1;
        InterstitialManager.load(search.get());
        idleFor(10);
        assertNotNull(InterstitialManager.interstitialAd);
        act.onBackPressed();
        idleFor(10);
        assertEquals(1, InterstitialManager.showCount);
        assertTrue(act.isFinishing());
    }

    @Test
    public void aClosedScreenNoLongerActsWhenTheNextOneEnds() throws Exception {
        open(0);
        // The first screen is destroyed before reaching an end. Unlike the second screen in the
        // end-of-media test, the one opened next from b closes when its media ends.
        screen.pause().stop().destroy();
        PlayVideo_Act second = open(1);
        click(second, R.id.btn_skip_next_10s);
        waitFor(second::isFinishing);
    }

    @Test
    public void nextAndPreviousWaitForTheServiceAndBackLeavesAScreenWithoutAPlayer() throws Exception {
        // Built without an intent and without tapping a list row. Next, previous and popup must
        // neither throw nor close it.
        PlayVideo_Act act = Robolectric.buildActivity(PlayVideo_Act.class).setup().get();
        click(act, R.id.btn_skip_next);
        click(act, R.id.btn_skip_pre);
        // Makes Settings.canDrawOverlays report true before the popup button is pressed.
        ShadowSettings.setCanDrawOverlays(true);
        click(act, R.id.btn_popup);
        assertFalse(act.isFinishing());

        // With PlayerHolder cleared, back on a newly built screen closes it.
        PlayerHolder.instance = null;
        PlayVideo_Act bare = Robolectric.buildActivity(PlayVideo_Act.class).setup().get();
        bare.onBackPressed();
        assertTrue(bare.isFinishing());
    }

    @Test
    public void contentBeforeAMidRollMatchesTheQueuedKeyThatAwaitsIt() {
        // Times are in microseconds: 60 s of content, with one ad group placed at 30 s.
        Timeline timeline = new SinglePeriodAdTimeline(new SinglePeriodTimeline(60_000_000L, true, false, false,
                null, MediaItem.fromUri("a.mp4")), new AdPlaybackState("ads", 30_000_000L));
        // Everything except the timeline comes from the real player. The timeline is the mid-roll
        // timeline above.
        Player atStart = new ForwardingPlayer(player()) {
            @Override
            public Timeline getCurrentTimeline() {
                return timeline;
            }
        };
        // This three-argument constructor names ad group 0, ad 0 of period 0, which is the first
        // ad of the 30 s group.
        MediaPeriodId key = new MediaPeriodId(timeline.getUidOfPeriod(0), 0, 0);
        // The lookup gets this single candidate, null and a fresh Period. assertSame requires the
        // very same key instance back.
        assertSame(key, ModuleBuilder.findBestMatch(atStart, ImmutableList.of(key), null, new Timeline.Period()));
    }
}
