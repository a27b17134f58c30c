/*
 * Runs video playback for the app inside a service: it loads the current video of the shared
 * AppData playlist into a PlayerHolder's ExoPlayer, can show it in a floating overlay window, and
 * keeps a foreground media notification with previous, play/pause, next and close buttons.
 * Notification buttons send intents back to this service, and onStartCommand and
 * onAudioFocusChange pass them, as action strings, to handleAction, which moves through the
 * playlist and reposts the notification. Next and previous follow list order, or shuffleOrder when
 * the player's shuffle mode is on; shuffleOrder is rebuilt whenever its length no longer matches
 * the playlist. preparePlayback reloads the player only when the current path differs from
 * lastPlayed, and builds the popup once per popupView. onCreate must run before any command,
 * because it sets audioManager, mediaSession, notificationManagerCompat and the noisy receiver
 * that the other methods use.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.palette.graphics.Palette;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil.MediaBtn_IntentReceiver;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import drawable.PlayPauseDrawable;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

import model.VideoItem;

import ratedialog.AppData;
import ratedialog.PlayerHolder;

import util.AppSettings;

import app.player.FloatingFrame;
import app.player.PopupResizeClickListener;
import app.player.MediaSessionCallback;
import app.player.OpenPlayerClickListener;
import app.player.PauseToggleListener;
import app.player.PlaybackListener;
import app.player.ClosePopupClickListener;
import app.player.PopupAutoHideTask;
import app.player.ThumbnailListener;
import app.player.VideoTouchListener;


public class Service_VideoPlay extends Service implements AudioManager.OnAudioFocusChangeListener {
    public static final int TAG_UNUSED = 0;
    /**
     * Large icon and palette source for the notification; buildNotification returns null while
     * this is null and a video is selected, after starting a Glide load whose listener receives
     * this service.
     */
    public Bitmap albumArt;
    public AudioManager audioManager;
    public AppSettings appSettings;
    /**
     * Id passed both to startForeground and to cancel on close, so both act on the same
     * notification; the constructor sets it to 1.
     */
    public int notificationId;
    public NotificationManagerCompat notificationManagerCompat;

    /**
     * Pauses playback when the system reports that audio is becoming noisy, such as when
     * headphones are unplugged; it only acts while a player is playing. It is registered in
     * onCreate and unregistered in onDestroy.
     */
    public final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // getAction can be null, so it is checked before equals is called on it.
            if (intent.getAction() != null && intent.getAction().equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
                PlayerHolder playerHolder = Service_VideoPlay.this.playerHolder;
                // A missing holder counts as not playing, so the receiver returns without touching
                // the player.
                if (!(playerHolder == null ? false : playerHolder.isPlaying())) {
                    return;
                }
                PlayerHolder playerHolder2 = Service_VideoPlay.this.playerHolder;
                if (playerHolder2 != null) {
                    ExoPlayer player = playerHolder2.player;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                }
            }
        }
    };

    public IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    /**
     * Created in onCreate with the media button receiver; its token is attached to the
     * notification's MediaStyle before API 26, and it is released in onDestroy.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Created in onCreate, or in preparePlayback if still null; onDestroy releases its player and
     * sets the player field to null.
     */
    public PlayerHolder playerHolder;
    public ImageButton playPauseButton;
    /**
     * A single drawable shared with the popup's play/pause button, so showPlay and showPause calls
     * on it change the button even when they are made outside the popup code.
     */
    public PlayPauseDrawable playPauseIcon;

    public PlayerView playerView;

    /**
     * Video most recently loaded into the player; preparePlayback compares its path with the
     * current one and skips reloading when they are equal.
     */
    public VideoItem lastPlayed = new VideoItem();
    public WindowManager windowManager;
    public RelativeLayout topControls;
    /**
     * Stamped with the wall-clock time on each togglepause action.
     */
    public long lastToggleTime;
    public boolean hasStarted;
    /**
     * Overlay window type chosen in preparePlayback; it must be set before updateLayoutParams,
     * which passes it to every LayoutParams it builds.
     */
    public int windowType;
    public FloatingFrame popupView;
    public AppData playlist;
    public View controlContainer;
    /**
     * Zero means no notification has been built yet; the first build stores the current time and
     * later builds reuse it, so the notification's when value stays fixed.
     */
    public long notificationStartTime;
    /**
     * Set when a transient focus loss paused active playback, so that the next focus gain resumes
     * it; each full loss or gain clears it.
     */
    public boolean resumeAfterFocusLoss;
    /**
     * Replaced on each updateLayoutParams call; it holds the popup's size, position and window
     * flags.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Cycles 1, 2, 3: the value at call time picks the small, middle or big popup size, and
     * updateLayoutParams then moves it to the next state.
     */
    public int popupState;
    /**
     * Permutation of playlist indices; slot i holds the list index played at shuffled position i.
     */
    public int[] shuffleOrder;

    /**
     * popupState 2 makes the first popup middle size. The 10-slot shuffleOrder is a placeholder,
     * replaced once the playlist has a video.
     */
    public Service_VideoPlay() {
        this.hasStarted = false;
        // Keeps the AppData.instance seen at construction; preparePlayback and buildNotification
        // read AppData.instance again instead of this field.
        this.playlist = AppData.instance;
        this.notificationStartTime = 0L;
        this.resumeAfterFocusLoss = false;
        this.notificationId = 1;
        this.playPauseIcon = new PlayPauseDrawable();
        this.popupState = 2;
        this.shuffleOrder = new int[10];
    }

    /**
     * Index to play when the current video ends on its own, or -1 to stop. In shuffle mode
     * it returns -1 after the last shuffled entry instead of wrapping as getNextIndex does.
     * A current path missing from the list gives the first shuffled entry, or 0 in list order.
     */
    public static int getAutoNextIndex(Service_VideoPlay service) {
        boolean shuffle = service.playerHolder.player.getShuffleModeEnabled();
        int nextIndex = -1;
        if (shuffle) {
            // Example: with shuffleOrder [2,0,1] and the current video at list index 0, its
            // position is 1, so the result is shuffleOrder[2] = 1; when the current video is at
            // index 1, its position is 2, which is the last slot, so the result is -1.
            int position = service.getShuffledPosition();
            int[] order = service.shuffleOrder;
            if (position < order.length - 1) {
                nextIndex = order[service.getShuffledPosition() + 1];
            }
        } else {
            service.playlist.getPlayer().getRepeatMode();
            nextIndex = 0;
            // The loop has no break, so with duplicate paths the last match decides. Example with
            // 3 videos and the current one at index 2: nextIndex becomes 3, which is out of range,
            // so it turns into 0, or into -1 in repeat-one mode.
            for (int i = 0; i < service.playlist.playlist.size(); i++) {
                AppData data = service.playlist;
                if (data.currentVideo.path.equals(data.playlist.get(i).path)) {
                    nextIndex = i + 1;
                    // Past the end of the list: stop for repeat mode 1, otherwise start over
                    if (nextIndex >= service.playlist.playlist.size()) {
                        if (service.playerHolder.player.getRepeatMode() == Player.REPEAT_MODE_ONE) {
                            nextIndex = -1;
                        } else {
                            nextIndex = 0;
                        }
                    }
                }
            }
        }
        return nextIndex;
    }

    /**
     * Fisher–Yates shuffle: each step swaps slot last with a random slot in [0, last], giving a
     * uniform permutation of 0..size-1. Example: for 3 videos it starts as [0,1,2], swaps slot 2
     * with one of 0..2, then slot 1 with one of 0..1. With 1 video the order is [0]; with none
     * shuffleOrder is left as it was.
     */
    public final void createShuffleOrder() {
        // An empty playlist leaves shuffleOrder unchanged, so getShuffledPosition tries a rebuild
        // on every call until the playlist gets a video.
        if (this.playlist.playlist.size() > 1) {
            shuffleOrder = new int[playlist.playlist.size()];
            for (int i = 0; i < playlist.playlist.size(); i++) {
                shuffleOrder[i] = i;
            }
            // A new Random is used for each rebuild, so a change in playlist size reshuffles the
            // whole order rather than extending the old one.
            Random random = new Random();
            int[] order = shuffleOrder;
            int last = order.length;
            int nextInt;
            int temp;
            while (--last > 0) {
                nextInt = random.nextInt(last + 1);
                temp = shuffleOrder[nextInt];
                shuffleOrder[nextInt] = shuffleOrder[last];
                shuffleOrder[last] = temp;
            }
        } else if (this.playlist.playlist.size() == 1) {
            shuffleOrder = new int[] {0};
        }
    }

    /**
     * List index of the current video, found by comparing paths. It is -1 for an empty list and 0
     * when the path is not found, the same as the first entry. The last match wins with duplicate
     * paths, and currentVideo must be non-null when the list has entries.
     */
    public final int getCurrentIndex() {
        if (playlist.playlist.size() == 0) {
            return -1;
        }
        int currentIndex = 0;
        for (int i = 0; i < playlist.playlist.size(); i++) {
            if (playlist.currentVideo.path.equals(playlist.playlist.get(i).path)) {
                currentIndex = i;
            }
        }
        return currentIndex;
    }

    /**
     * Slot in shuffleOrder that holds the current video's list index, or -1 when the list is empty
     * or the path is not in it. Example: shuffleOrder [2,0,1] with the current video at list index
     * 0 gives 1.
     */
    public final int getShuffledPosition() {
        // Rebuilding here keeps every later shuffleOrder lookup within range of the playlist, at
        // the cost of a new random order whenever the list size changes.
        if (shuffleOrder.length != playlist.playlist.size()) {
            createShuffleOrder();
        }
        if (playlist.playlist.size() == 0) {
            return -1;
        }

        int currentIndex = -1;
        for (int i = 0; i < playlist.playlist.size(); i++) {
            if (playlist.currentVideo.path.equals(playlist.playlist.get(i).path)) {
                currentIndex = i;
            }
        }

        if (currentIndex == -1) {
            return -1;
        }
        if (shuffleOrder.length == 0) {
            return -1;
        }
        for (int i = 0; i < shuffleOrder.length; i++) {
            if (currentIndex == shuffleOrder[i]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Does nothing at all unless audio focus is granted. It then loads the current video if it
     * changed, applies AppData's playWhenReady, updates the icon, starts a thumbnail load, and,
     * when popupMode is set and no popup exists yet, builds the overlay window.
     */
    public final void preparePlayback(boolean popupMode) {
        if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            if (playerHolder == null) {
                if (playerHolder == null) {
                    playerHolder = new PlayerHolder(getApplicationContext());
                }
                // Each listener receives this service; a holder created here gets one, just as
                // onCreate attaches one to its own holder.
                playerHolder.player.addListener(new PlaybackListener(this));
            }

            AppData data = AppData.instance;
            // "77777777777" stands in for the path when no video is selected
            if (!lastPlayed.path.equals(data.currentVideo != null ? data.currentVideo.path : "77777777777")) {

                // lastPlayed is updated before loading, so a second call for the same video skips
                // straight to the popup part.
                this.lastPlayed = data.currentVideo;
                // A path that contains a content scheme is parsed as a URI; any other path is
                // treated as a file on disk and turned into a file URI.
                if ((data.currentVideo != null ? data.currentVideo.path : "77777777777").contains("content://")) {
                    ExoPlayer player = playerHolder.player;
                    DefaultDataSource.Factory dataSourceFactory = playerHolder.dataSourceFactory;
                    DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
                    Uri uri = Uri.parse(data.currentVideo != null ? data.currentVideo.path : "77777777777");
                    player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory, extractors).createMediaSource(MediaItem.fromUri(uri)));
                    player.prepare();
                } else {
                    ExoPlayer player = playerHolder.player;
                    DefaultDataSource.Factory dataSourceFactory = playerHolder.dataSourceFactory;
                    DefaultExtractorsFactory extractors = new DefaultExtractorsFactory();
                    Uri uri = Uri.fromFile(new File(data.currentVideo != null ? data.currentVideo.path : "77777777777"));
                    player.setMediaSource(new ProgressiveMediaSource.Factory(dataSourceFactory, extractors).createMediaSource(MediaItem.fromUri(uri)));
                    player.prepare();
                }
                // The play state comes from AppData, so loading a new video starts it only when
                // AppData asks for that.
                boolean playWhenReady = data.playWhenReady;
                ExoPlayer holderPlayer = playerHolder.player;
                if (holderPlayer != null) {
                    holderPlayer.setPlayWhenReady(playWhenReady);
                }

                if (playerHolder.isPlaying()) {
                    playPauseIcon.showPause(true);
                } else {
                    playPauseIcon.showPlay(true);
                }

                // The load runs asynchronously through submit; ThumbnailListener receives this
                // service to handle the result.
                Glide.with(this).asBitmap().load(data.currentVideo.path).listener(new ThumbnailListener(this)).submit();
            }
            // The popup is built only once; while popupView is set, later calls with popupMode
            // true only reload the video.
            if (popupMode && popupView == null) {
                boolean hasPermission = true;
                // On API 23 and later, drawing over other apps needs the overlay permission;
                // without it the popup is silently skipped and playback continues without a
                // window.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (!Settings.canDrawOverlays(getApplicationContext())) {
                        hasPermission = false;
                    } else {
                        hasPermission = true;
                    }
                }
                if (hasPermission) {
                    removePopupView();
                    popupView = new FloatingFrame(this);
                    LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The layout is inflated with the FloatingFrame as its root, so the returned
                    // view is used to find the player view and the buttons.
                    View view = layoutInflater.inflate(R.layout.popup_video, popupView);

                    playerView = view.findViewById(R.id.player_view);
                    playerView.setPlayer(playerHolder.player);
                    controlContainer = view.findViewById(R.id.layout_all_control_container); // Main Pannel
                    topControls = view.findViewById(R.id.layout_control_top); // Top Bar

                    //Zoom btn pressed.
                    ((ImageView) view.findViewById(R.id.btnFullScreenMode)).setOnClickListener(new OpenPlayerClickListener(this));
                    //Close btn pressed.
                    ((ImageView) view.findViewById(R.id.btnClosePopUp)).setOnClickListener(new ClosePopupClickListener(this));
                    //Size btn pressed.
                    ImageView resizeBtn = view.findViewById(R.id.btnResize);
                    // The resize button is hidden, but its listener is still attached, so showing
                    // the button again restores resizing.
                    resizeBtn.setVisibility(View.GONE);
                    resizeBtn.setOnClickListener(new PopupResizeClickListener(this));
                    //Play Pause btn pressed.
                    playPauseButton = view.findViewById(R.id.btnPlayPause);
                    playPauseButton.setImageDrawable(playPauseIcon);
                    // The icon reflects the player's playWhenReady rather than isPlaying, so a
                    // video that is still buffering already shows the pause icon.
                    if (playlist.getPlayer().getPlayWhenReady()) {
                        playPauseIcon.showPause(true);
                    } else {
                        playPauseIcon.showPlay(true);
                    }
                    playPauseButton.setOnClickListener(new PauseToggleListener(this));
                    this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                    // API 26 and later require TYPE_APPLICATION_OVERLAY for overlay windows;
                    // earlier versions use TYPE_PHONE.
                    this.windowType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
                    // popupState starts at 2, so the first popup uses the middle size at the
                    // top-left corner. Example: a width basis of 1080 gives 675 by 450, and the
                    // state moves on to 3.
                    updateLayoutParams(0, 0);
                    windowManager.addView(popupView, layoutParams);
                    popupView.setVisibility(View.GONE);
                    controlContainer.setOnTouchListener(new VideoTouchListener(this));
                    // After 500 ms, PopupAutoHideTask receives this service; the touch listener
                    // set just above also receives it.
                    controlContainer.postDelayed(new PopupAutoHideTask(this), 500);
                    if (popupView != null) {
                        popupView.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Index for a user-requested next, which always wraps. In shuffle mode, the last slot wraps to
     * shuffleOrder[0], and a position of -1 also lands on shuffleOrder[0]. In list order, the last
     * index wraps to 0. Example: shuffleOrder [2,0,1] with the current video at index 1 gives
     * position 2 and returns 2.
     */
    public final int getNextIndex() {
        if (playerHolder.player.getShuffleModeEnabled()) {
            if (getShuffledPosition() >= shuffleOrder.length - 1) {
                return shuffleOrder[0];
            } else {
                return shuffleOrder[getShuffledPosition() + 1];
            }
        } else {
            // For an empty list, getCurrentIndex gives -1, so curIndex is 0 and the result is 0;
            // getNextTrack catches that with its size check.
            int curIndex = getCurrentIndex() + 1;
            playlist.playlist.size();
            if (curIndex >= playlist.playlist.size()) {
                return 0;
            } else {
                return curIndex;
            }
        }
    }

    /**
     * Steps back one entry, wrapping to the end. Example in list order with 3 videos and the
     * current video at index 0: -1 becomes 2. In shuffle mode, position 0, or a current video
     * missing from the list, selects the last shuffled entry.
     */
    public final void playPrevious() {
        int nextIndex;
        if (!playerHolder.player.getShuffleModeEnabled()) {
            nextIndex = getCurrentIndex() - 1;
            if (nextIndex < 0) {
                nextIndex = playlist.playlist.size() - 1;
            }
        } else if (getShuffledPosition() > 0) {
            nextIndex = shuffleOrder[getShuffledPosition() - 1];
        } else {
            nextIndex = shuffleOrder[shuffleOrder.length - 1];
        }
        VideoItem nextTrack;
        // With an empty list in list order, nextIndex reaches -1 through the wrap, and this check
        // keeps get from being called with it.
        if (playlist.playlist.size() == 0 || nextIndex == -1) {
            nextTrack = null;
        } else {
            nextTrack = playlist.playlist.get(nextIndex);
        }
        if (nextTrack != null) {
            playlist.currentVideo = nextTrack;
            // Passing false reloads the video without creating a popup; an existing popup keeps
            // showing the player.
            preparePlayback(false);
        }
    }

    /**
     * Requests audio focus on every call, and starts playback only if focus is granted and a
     * holder exists; otherwise the call has no effect.
     */
    public final void play() {
        if (playerHolder != null) {

            boolean audioFocusGranted = false;

            if (audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                audioFocusGranted = true;
            }

            if (audioFocusGranted) {
                ExoPlayer player = this.playerHolder.player;
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
            }
        }
    }

    /**
     * getNextIndex is evaluated up to three times. The results agree because shuffleOrder is
     * rebuilt only when its length differs from a non-empty playlist, and the first call settles
     * that.
     */
    public final VideoItem getNextTrack() {
        if (playlist.playlist.size() == 0 || getNextIndex() <= -1 || getNextIndex() >= playlist.playlist.size()) {
            return null;
        }
        return playlist.playlist.get(getNextIndex());
    }

    /**
     * windowManager is only set when a popup is built, so this does nothing before the first popup
     * exists.
     */
    public final void removePopupView() {
        if (windowManager != null && popupView != null) {
            windowManager.removeView(popupView);
            popupView = null;
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        boolean resumePlayer = false;
        if (focusChange != AudioManager.AUDIOFOCUS_LOSS) {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                PlayerHolder playerHolder1 = this.playerHolder;
                if (playerHolder1 != null) {
                    ExoPlayer player = playerHolder1.player;
                    if (player != null) {
                        player.setVolume(0.2f);
                    }
                }
            } else if (focusChange != AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // Focus codes other than the four handled here are ignored, and the resume flag is
                // kept.
                if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {
                    return;
                }
                PlayerHolder playerHolder2;
                if (this.resumeAfterFocusLoss) {
                    playerHolder2 = this.playerHolder;
                    if (playerHolder2 == null) {
                        // With no holder, resumePlayer is true, but handleAction returns at once
                        // when the holder is null, so nothing plays.
                        resumePlayer = true;
                    } else {
                        resumePlayer = !playerHolder2.isPlaying();
                    }
                }
                if (resumePlayer) {
                    this.handleAction("com.sdcdoe.videoplayerplay");
                } else {
                    playerHolder2 = this.playerHolder;
                    if (playerHolder2 == null ? false : playerHolder2.isPlaying()) {
                        PlayerHolder playerHolder3 = this.playerHolder;
                        if (playerHolder3 != null) {
                            ExoPlayer player = playerHolder3.player;
                            if (player != null) {
                                player.setVolume(1.0f);
                            }
                        }
                    }
                }
                this.resumeAfterFocusLoss = false;
            } else {
                PlayerHolder playerHolder4 = this.playerHolder;
                if (playerHolder4 != null ? playerHolder4.isPlaying() : false) {
                    this.resumeAfterFocusLoss = true;
                    this.handleAction("com.sdcdoe.videoplayerpause");
                }
            }
        } else {
            this.audioManager.abandonAudioFocus(this);
            this.resumeAfterFocusLoss = false;
            this.handleAction("com.sdcdoe.videoplayerpause");
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // A holder may already exist if preparePlayback ran first; otherwise one is created here
        // for the application context.
        if (this.playerHolder == null) {
            this.playerHolder = new PlayerHolder(this.getApplicationContext());
        }

        this.playerHolder.player.addListener(new PlaybackListener(this));
        // Media button events go to MediaBtn_IntentReceiver through this component and the
        // matching broadcast PendingIntent.
        ComponentName musicButton = new ComponentName(this.getApplicationContext(), MediaBtn_IntentReceiver.class);
        Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaButtonIntent.setComponent(musicButton);
        // API 31 and later require an explicit mutability flag on a PendingIntent; FLAG_IMMUTABLE
        // is used there and no flags before that.
        PendingIntent pendingButtonIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, mediaButtonIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
        this.mediaSession = new MediaSessionCompat(this, "Service_VideoPlay", musicButton, pendingButtonIntent);
        MediaSessionCallback callback = new MediaSessionCallback(this);
        // new Handler() binds to the looper of the thread running onCreate, so session callbacks
        // are delivered on that thread.
        this.mediaSession.setCallback(callback, new Handler());
        this.mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
        this.mediaSession.setMediaButtonReceiver(pendingButtonIntent);
        this.appSettings = AppSettings.getInstance(this);
        this.notificationManagerCompat = NotificationManagerCompat.from(this);
        this.audioManager = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        // Paired with the unregisterReceiver call in onDestroy; registering twice without
        // unregistering would leave a receiver behind.
        this.registerReceiver(this.noisyReceiver, this.noisyFilter);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Release the media session
        this.mediaSession.release();
        this.unregisterReceiver(this.noisyReceiver);
        // Release the player and everything attached to it
        PlayerHolder holder = this.playerHolder;
        // onDestroy dereferences playerHolder without a null check; it relies on onCreate having
        // created it.
        ExoPlayer player = holder.player;
        if (player != null) {
            player.release();
            holder.player = null;
            // The static PlayerHolder.instance is cleared together with the player field.
            PlayerHolder.instance = null;
        }
        // true removes the foreground notification as the service stops running in the foreground.
        this.stopForeground(true);

        if (this.audioManager != null) {
            this.audioManager.abandonAudioFocus(this);
        }
        // The player is released above and the popup is removed afterwards; releasePopupPlayer
        // detaches the view first.
        releasePopupPlayer();

    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        // An intent with this action carries the real command in its command extra, which replaces
        // the action before dispatch.
        if (action != null && action.equals("com.sdcdoe.videoplayer.video_service_blutooth") && intent.getExtras() != null) {
            action = intent.getExtras().getString("command");
        }
        this.handleAction(action);
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start requests are still pending.
        return Service.START_NOT_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Each bind gets a new ServiceBinder; every binder returns this same service instance.
        return new ServiceBinder();
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Returning true makes the system call onRebind, not onBind, when clients bind again after
        // all have unbound.
        return true;
    }

    /**
     * The player is detached from the view before the window is removed, so the player itself
     * keeps running and can be shown again.
     */
    public final void releasePopupPlayer() {
        if (playerView != null) {
            playerView.setPlayer(null);
            playerView = null;
        }
        removePopupView();
    }

    /**
     * Takes the next size in the small, middle, big cycle for popupState and places the window at
     * the given offsets from the top-left corner. Example with a width basis of 1080: small is 540
     * by 360, middle is 675 by 450 and big is 830 by 553, each about 3:2. A popupState outside 1
     * to 3 leaves layoutParams unchanged.
     */
    public final void updateLayoutParams(int lastXPos, int lastYPos) {
        int screen_w = Resources.getSystem().getDisplayMetrics().widthPixels;
        // In landscape the height is the shorter side, so popup sizes are based on the shorter
        // screen dimension in both orientations.
        if (getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screen_w = Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        if (popupState == 1) {
            popupState = 2;
            layoutParams = new WindowManager.LayoutParams( // SMALL SCREEN
                    screen_w / 2,
                    screen_w / 3,
                    windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.x = lastXPos;
            layoutParams.y = lastYPos;
        } else if (popupState == 2) {
            popupState = 3;
            layoutParams = new WindowManager.LayoutParams( // MIDDLE SCREEN
                    (int) (screen_w / 1.6),
                    (int) (screen_w / 2.4000000000000004),
                    windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.x = lastXPos;
            layoutParams.y = lastYPos;
        } else if (popupState == 3) {
            popupState = 1;
            layoutParams = new WindowManager.LayoutParams( // BIG SCREEN
                    (int) (screen_w / 1.3),
                    (int) (screen_w / 1.9500000000000002),
                    windowType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.x = lastXPos;
            layoutParams.y = lastYPos;
        }

    }

    /**
     * Entry point for all commands. It does nothing when the action or playerHolder is null. Close
     * returns early so no notification is reposted. Every other action ends by reposting the
     * notification as foreground, and only when AppSettings allows it.
     */
    public final void handleAction(String action) {
        if (action != null) {
            if (playerHolder == null) {
                return;
            }
            // The next track is read twice; both calls return the same video, and nothing is
            // loaded when getNextTrack returns null.
            if (action.equals("com.sdcdoe.videoplayer.next")) {
                if (getNextTrack() != null) {
                    playlist.currentVideo = getNextTrack();
                    preparePlayback(false);
                }
            } else if (action.equals("com.sdcdoe.videoplayer.previous")) {
                playPrevious();
            } else if (action.equals("com.sdcdoe.videoplayer.togglepause")) {
                // play can be refused when audio focus is denied, so the player can still be
                // paused when the icon check below runs.
                if (playerHolder.isPlaying()) {
                    PlayerHolder playerHolder1 = this.playerHolder;
                    if (playerHolder1 != null) {
                        ExoPlayer player = playerHolder1.player;
                        if (player != null) {
                            player.setPlayWhenReady(false);
                        }
                    }
                } else {
                    play();
                }

                lastToggleTime = System.currentTimeMillis();

                // The icon is only updated while the popup exists; the pause and play branches
                // below update it unconditionally.
                if (popupView != null) {
                    if (playerHolder.isPlaying()) {
                        playPauseIcon.showPause(false);
                    } else {
                        playPauseIcon.showPlay(false);
                    }
                }
            } else if (action.equals("com.sdcdoe.videoplayer.close")) {
                // Close removes the popup, cancels the notification, leaves the foreground state
                // and pauses playback; the service itself is not stopped here.
                releasePopupPlayer();
                if (notificationManagerCompat != null) {
                    notificationManagerCompat.cancel(null, notificationId);
                }
                stopForeground(true);
                ExoPlayer player = playerHolder.player;
                if (player != null) {
                    player.setPlayWhenReady(false);
                    return;
                } else {
                    return;
                }
            } else if (action.equals("com.sdcdoe.videoplayerpause")) {
                PlayerHolder playerHolder1 = this.playerHolder;
                if (playerHolder1 != null) {
                    ExoPlayer player = playerHolder1.player;
                    if (player != null) {
                        player.setPlayWhenReady(false);
                    }
                }
                playPauseIcon.showPlay(false);
            } else if (action.equals("com.sdcdoe.videoplayerplay")) {
                play();
                playPauseIcon.showPause(false);
            }
            updateNotification();
        }
    }

    /**
     * Reposts the notification as foreground, only when AppSettings allows it.
     */
    public final void updateNotification() {
        // While albumArt is null and a video is selected, buildNotification starts a thumbnail
        // load and returns null, so nothing is posted on that call.
        if (buildNotification() != null) {
            if (AppSettings.canStartForeground()) {
                // A second notification is built here rather than reusing the one checked above;
                // both reflect the same state.
                startForeground(notificationId, buildNotification());
            }
        }
    }

    /**
     * The notification for the current video, as buildNotification makes it.
     */
    public final Notification getNotification() {
        return buildNotification();
    }

    /**
     * Prepares the current video, in the popup window when popupMode is true.
     */
    public final void setPopupMode(boolean popupMode) {
        preparePlayback(popupMode);
    }

    /**
     * Sets the popup play/pause icon to the player's state.
     */
    public final void refreshState() {
        if (playerHolder.isPlaying()) {
            playPauseIcon.showPause(false);
        } else {
            playPauseIcon.showPlay(false);
        }
    }

    /**
     * Each action gets an explicit intent to this service with request code 0. PendingIntent
     * matching compares intent actions, so the four buttons still get distinct PendingIntents.
     */
    public final PendingIntent buildActionIntent(String action) {
        ComponentName serviceName = new ComponentName(this, Service_VideoPlay.class);
        Intent intent = new Intent(action);
        intent.setComponent(serviceName);
        return PendingIntent.getService(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : 0);
    }

    /**
     * Returns null until albumArt is available or when no video is selected. Otherwise it builds a
     * notification titled with the video title, with the path as text and the four buttons in the
     * order previous, play/pause, next and close. API 26 and later get a notification channel;
     * earlier versions get a MediaStyle linked to the session.
     */
    public final Notification buildNotification() {
        if (albumArt == null && playlist.currentVideo != null) {
            Glide.with(this).asBitmap().load(playlist.currentVideo.path).listener(new ThumbnailListener(this)).submit();
            return null;
        }
        VideoItem song = AppData.instance.currentVideo;
        if (song == null) {
            return null;
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The path, not the title, becomes the notification's content text.
        String title = song.path;
        int pauseButton;
        String pauseButtontitle;
        // The play/pause button's icon and label follow isPlaying at build time, so the
        // notification must be rebuilt after each state change.
        if (playerHolder.isPlaying()) {
            pauseButton = R.drawable.ic_pause_white;
        } else {
            pauseButton = R.drawable.ic_play_white;
        }
        if (playerHolder.isPlaying()) {
            pauseButtontitle = "Pause";
        } else {
            pauseButtontitle = "Play";
        }
        String id = "id";
        String channelName = "title";

        Intent intent = new Intent(this, Main_Act.class);
        PendingIntent clickIntent = PendingIntent.getActivity(this, 0, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
        long currentTime;
        if (notificationStartTime == 0) {
            currentTime = System.currentTimeMillis();
            notificationStartTime = currentTime;
        } else {
            currentTime = notificationStartTime;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when it is missing; later builds reuse the existing
            // channel and its importance setting.
            if (manager.getNotificationChannel(id) == null) {
                NotificationChannel chan = new NotificationChannel(id, channelName, NotificationManager.IMPORTANCE_HIGH);

                manager.createNotificationChannel(chan);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
            Intent nowPlayingIntent = new Intent(this, Main_Act.class);
            nowPlayingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            String aMessage = "aMessage";
            builder.setContentTitle(aMessage);
            builder.setSmallIcon(R.drawable.ic_stat_name);
            builder.setLargeIcon(albumArt);

            builder.setContentIntent(clickIntent);
            builder.setContentTitle(song.title);
            builder.setContentText(title);

            builder.setWhen(currentTime);

            builder.addAction(R.drawable.ic_skip_previous_white, "Previous",
                    buildActionIntent("com.sdcdoe.videoplayer.previous"));
            builder.addAction(pauseButton, pauseButtontitle,
                    buildActionIntent("com.sdcdoe.videoplayer.togglepause"));
            builder.addAction(R.drawable.ic_skip_next_white, "Next",
                    buildActionIntent("com.sdcdoe.videoplayer.next"));
            builder.addAction(R.drawable.ic_btn_delete, "Close",
                    buildActionIntent(("com.sdcdoe.videoplayer.close")));
            // The when timestamp is still set above, but it is not displayed.
            builder.setShowWhen(false);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            if (albumArt != null) {
                // The accent color is the dark muted swatch taken from the thumbnail, with the
                // fixed color as a fallback when the palette has no such swatch.
                int mutedColor = Color.parseColor("#403f4d");
                builder.setColor(Palette.from(albumArt).generate().getDarkMutedColor(mutedColor));
            }
            return builder.build();
        } else {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, id);
            builder.setSmallIcon(R.drawable.ic_stat_name);
            builder.setLargeIcon(albumArt);
            builder.setContentIntent(clickIntent);
            builder.setContentTitle(song.title);
            builder.setContentText(title);
            builder.setWhen(currentTime);
            builder.addAction(R.drawable.ic_skip_previous_white, "",
                    buildActionIntent("com.sdcdoe.videoplayer.previous"));
            builder.addAction(pauseButton, "",
                    buildActionIntent("com.sdcdoe.videoplayer.togglepause"));
            builder.addAction(R.drawable.ic_skip_next_white, "",
                    buildActionIntent("com.sdcdoe.videoplayer.next"));
            builder.addAction(R.drawable.ic_btn_delete, "",
                    buildActionIntent("com.sdcdoe.videoplayer.close"));
            builder.setShowWhen(false);
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            androidx.media.app.NotificationCompat.MediaStyle media = new androidx.media.app.NotificationCompat.MediaStyle();

            media.setMediaSession(mediaSession.getSessionToken());
            // The indices refer to the actions in the order they were added: 0 previous, 1
            // play/pause, 2 next, 3 close.
            media.setShowActionsInCompactView(1, 2, 3, 0);
            builder.setStyle(media);
            if (albumArt != null) {
                int mutedColor = Color.parseColor("#403f4d");
                builder.setColor(Palette.from(albumArt).generate().getDarkMutedColor(mutedColor));
            }

            return builder.build();
        }

    }

    /**
     * Hands bound clients the running service.
     */
    public final class ServiceBinder extends Binder {
        public Service_VideoPlay getService() {
            return Service_VideoPlay.this;
        }
    }

}
