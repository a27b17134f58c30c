/*
 * Full-screen playback screen that attaches the player held in the AppData singleton to a
 * PlayerView and drives it from on-screen buttons, touch gestures and the options menu.
 * Play/pause, next, previous and popup requests go to Service_VideoPlay through handleAction or
 * setPopupMode, while seeking, resizing, repeat and shuffle act on the player or the view
 * directly. Most listener objects wired in onCreate are built with this activity, and its views,
 * flags and handlers are public, so code holding the activity can reach them. onCreate looks up
 * and wires most controls only when AppData already has a player; otherwise those fields stay
 * null. When the screen stops, playback is paused unless background audio is on in AppSettings or
 * the screen is handing off to the popup player.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.zennotix.musicvideoplayer.hdmediaplayer.CustomeView.WC_Linear;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import util.AppSettings;
import util.FileSizeFormatter;
import util.ShareHelper;

import ads.InterstitialManager;

import analytics.Analytics;

import app.click.UnlockControlsClickListener;
import app.click.PlayPauseClickListener;
import app.click.ResizeModeClickListener;
import app.click.SeekBackClickListener;
import app.click.SeekForwardClickListener;
import app.click.NextVideoClickListener;
import app.click.PreviousVideoClickListener;
import app.click.LockControlsClickListener;
import app.click.PlaylistToggleClickListener;
import app.click.RepeatModeClickListener;
import app.click.BackgroundAudioClickListener;
import app.click.RotationLockClickListener;
import app.click.ShowBrightnessClickListener;
import app.click.ShowVolumeClickListener;
import app.click.PopupPlayerClickListener;
import app.click.ExpandControlsClickListener;
import app.click.AudioTrackClickListener;
import app.click.SubtitleTrackClickListener;
import app.click.BrightnessSeekBarListener;
import app.click.VolumeSeekBarListener;
import app.click.DialogDismissClickListener;
import app.click.ExpandCallback;
import app.click.PlayVideoLayoutListener;
import app.click.PlayVideoPlaybackListener;
import app.click.PlayVideoProgressTask;

import app.player.VolumeController;
import app.player.GestureListener;

import app.video.ui.PlayingListAdapter;

import drawable.PlayPauseDrawable;

import net.cachapa.expandablelayout.ExpandableLayout;

import ratedialog.AppData;
import ratedialog.DownloadHelper;

import model.DateFormatter;
import model.VideoItem;

/**
 * Implements the controller visibility callback so that showing the PlayerView controls resets the
 * idle timestamp through onVisibilityChange.
 */
public class PlayVideo_Act extends AppCompatActivity implements PlayerControlView.VisibilityListener {

    public static boolean isBackgroundAudioOn;
    /**
     * Static handle to the most recently created screen, assigned in onCreate before any view is
     * wired.
     */
    public static PlayVideo_Act instance;

    /**
     * Bound to the exo_progress id, which is the time bar inside the PlayerView's controller
     * layout.
     */
    public DefaultTimeBar timeBar;

    /**
     * These containers and their progress bars are looked up even when no player exists, unlike
     * most other controls.
     */
    public LinearLayout volumeContainer, brightnessContainer;
    /**
     * Wall-clock milliseconds of the last user interaction, written only by markInteraction.
     */
    public long lastInteractionTime;
    // Swipe range in pixels of the volume and brightness gestures, set on layout.
    public int maxProgress;


    /**
     * Index into the AspectRatioFrameLayout resize modes, from 0 (RESIZE_MODE_FIT) up to
     * RESIZE_MODE_ZOOM (4); onCreate resets it to 0 and onResizeClick cycles it.
     */
    public int resizeMode;
    public View mainContainer;

    /**
     * Preview frame found in onCreate; nothing in this class reads it afterwards.
     */
    public FrameLayout previewFrame;

    //region :CustomControlViews

    public ImageView rotationButton;
    /**
     * Unlock button that is visible while the controls are locked; tapping it runs the unlock path
     * through UnlockControlsClickListener.
     */
    public ImageView enableAllControlButton;
    public RelativeLayout volumeRegion, brightnessRegion;
    public SeekBar volumeSeekBar, brightnessSeekBar;
    public ProgressBar volumeProgress, brightnessProgress;
    /**
     * Orientation requested when the rotation lock is engaged in onRotationClick. onCreate
     * replaces the initial FULL_SENSOR with the current configuration value, and
     * onConfigurationChanged updates it on each portrait or landscape change.
     */
    public int autoOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR;

    //endregion

    public ImageView repeatModeButton;
    public ImageView expandControlButton;
    public FloatingActionButton playPauseButton;
    public RelativeLayout controlContainer;
    /**
     * Holds the extra controls that the expand button opens and closes.
     */
    public ExpandableLayout expandableLayout;
    /**
     * Holds the playing-list RecyclerView; onBackPressed collapses it before it lets the screen
     * close.
     */
    public ExpandableLayout playlistLayout;
    public RecyclerView playlistRecycler;
    public PlayingListAdapter playlistAdapter;
    /**
     * Starts at -999 so that the first comparison in onCreate differs from -1 (no service) and
     * from any valid index, which lets the scroll to the current item run.
     */
    public int lastPlayingIndex = -999;
    public TextView forwardBackwardText;
    public ImageView bgAudioButton;
    public VideoItem currentVideoInfo = new VideoItem();

    public PlayerView playerView;
    /**
     * Created in onCreate only when a player is present, so it stays null otherwise.
     */
    public VolumeController volumeController;
    /**
     * True while the controls are locked; onLockClick sets it, onUnlockClick clears it, and
     * onResume and hideControlViews check it.
     */
    public boolean controlsLocked = false;

    public int pendingOrientation;
    /**
     * Set by openPopupAndFinish so that the next onStop (and onPause) leave playback running;
     * onStop clears it again at its end.
     */
    public boolean skipPauseOnStop = false;
    /**
     * Holds the inverse of playWhenReady as read just before a toggle. Example: tapping while
     * paused stores true and starts playback, so a later onPause toggles once more to pause it.
     */
    public boolean pausedByActivity = false;

    /**
     * Both fields refer to the same AppData singleton, captured when the activity object is
     * constructed.
     */
    public AppData app = AppData.instance;
    public AppData playerManager = app;
    /**
     * Single drawable shared by the play/pause button; every toggle path here calls showPaused or
     * showPlaying on it after reading the player.
     */
    public PlayPauseDrawable playPauseDrawable = new PlayPauseDrawable();
    // Added to the shared player in onCreate and removed from it in onDestroy.
    public PlayVideoPlaybackListener playbackListener;

    /**
     * Request code for the overlay-permission settings screen, matched again in onActivityResult.
     */
    public int overlayRequestCode = 1;
    public boolean rotationLocked = false;

    /**
     * Clears the lock, brings the controller back and starts a new idle period.
     */
    public void onUnlockClick(View view) {
        enableAllControlButton.setVisibility(View.GONE);
        controlsLocked = false;
        markInteraction();
        if (!controlsLocked) {
            playerView.showController();
        } else {
            if (enableAllControlButton != null)
                enableAllControlButton.setVisibility(View.VISIBLE);
        }
        // Releases the sensor-locked orientation that onLockClick requested, so the screen may
        // rotate freely again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    /**
     * Does nothing when AppData has no player; without a bound service the icon is still refreshed
     * but playback does not change.
     */
    public void onPlayPauseClick(View view) {
        markInteraction();
        if (app.getPlayer() != null) {
            // Example: while playing, playWhenReady is true, so the flag becomes false before the
            // toggle pauses playback.
            pausedByActivity = !app.getPlayer().getPlayWhenReady(); //remember which was running before activity
            Service_VideoPlay service = app.service;
            if (service != null) service.handleAction("com.sdcdoe.videoplayer.togglepause");
            // The state is read after handleAction returns, so the icon follows whatever the
            // service has applied by then.
            if (!app.getPlayer().getPlayWhenReady())
                playPauseDrawable.showPaused(true);
            else
                playPauseDrawable.showPlaying(true);
        }
    }

    public void onResizeClick(View view) {
        markInteraction();
        // Example: from RESIZE_MODE_ZOOM (4), the increment gives 5, which is past the last mode,
        // so it wraps to 0 (RESIZE_MODE_FIT).
        if (++resizeMode > AspectRatioFrameLayout.RESIZE_MODE_ZOOM) {
            resizeMode = 0;
        }

        playerView.setResizeMode(resizeMode);
    }

    /**
     * Seeks back 10 seconds within the current item, clamped at the start. Example: at 7000 ms the
     * target would be -3000, so it becomes 0.
     */
    public void onRewindClick(View view) {
        long position = app.getPlayer().getCurrentPosition();
        position -= 10 * 1000;
        if (position < 0) position = 0;
        ExoPlayer player = app.getPlayer();
        // Passing the current media item index keeps the seek inside the same playlist entry.
        player.seekTo(player.getCurrentMediaItemIndex(), position);
    }

    /**
     * Seeks 10 seconds forward within the current item, but only if the target lies before the
     * duration. Example: at 52000 ms of a 60000 ms video the target is 62000, so nothing happens.
     */
    public void onForwardClick(View view) {
        long newPosition = app.getPlayer().getCurrentPosition() + 10 * 1000;
        // An unknown duration is reported as C.TIME_UNSET, a large negative value, so forward
        // seeking does nothing until the duration is known.
        if (!(newPosition < app.getPlayer().getDuration())) {
            return;
        }
        ExoPlayer player = app.getPlayer();
        player.seekTo(player.getCurrentMediaItemIndex(), newPosition);
    }

    /**
     * Closes the screen instead of advancing when repeat is off and the current item is the last one.
     * Example: 5 items and index 4 gives size == index + 1. Does nothing until the service is
     * bound.
     */
    public void onNextClick(View view) {
        app.playlist.size();
        AppData appData = AppData.instance;
        if (appData.service == null) return;
        appData.service.getCurrentIndex();
        if (app.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF && app.playlist.size() == appData.service.getCurrentIndex() + 1) {
            finish();
        } else {
            // The service handles moving to the next playlist entry; this screen only sends the
            // action.
            Service_VideoPlay service = app.service;
            if (service != null)
                service.handleAction("com.sdcdoe.videoplayer.next");
        }
    }

    /**
     * Closes the screen instead of going back when repeat is off and the current index is 0. Does
     * nothing until the service is bound.
     */
    public void onPreviousClick(View view) {
        AppData appData = AppData.instance;
        if (appData.service == null) return;
        appData.service.getCurrentIndex();
        if (app.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF && appData.service.getCurrentIndex() == 0) {
            finish();
        } else {
            Service_VideoPlay service = app.service;
            if (service != null)
                service.handleAction("com.sdcdoe.videoplayer.previous");
        }
    }

    /**
     * Returns early when the views were never looked up, which is the case when onCreate found no
     * player.
     */
    public void onLockClick(View view) {
        if (controlContainer == null || enableAllControlButton == null) return;

        controlsLocked = true;
        playerView.hideController();

        enableAllControlButton.setVisibility(View.VISIBLE);

        // Pins the screen to the sensor variant of its current orientation, so it can flip 180
        // degrees but cannot switch between portrait and landscape. Any other configuration value
        // leaves the requested orientation as it is.
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }


    }

    public void togglePlaylist(View view) {
        if (playlistLayout != null)
            playlistLayout.toggle();
    }


    public void onRepeatModeClick(View view) {
        // cycles between shuffle, repeat one and no repeat
        app.getPlayer().getRepeatMode();
        // Order of states: shuffle, then repeat one, then repeat off, then back to shuffle. The icons
        // set here must match the ones chosen in onCreate for the same player state.
        if (app.getPlayer().getShuffleModeEnabled()) {
            app.getPlayer().setShuffleModeEnabled(false);
            app.getPlayer().setRepeatMode(Player.REPEAT_MODE_ONE);
            repeatModeButton.setImageResource(R.drawable.ic_repeat_current_1);
        } else if (app.getPlayer().getRepeatMode() == Player.REPEAT_MODE_ONE) {
            app.getPlayer().setRepeatMode(Player.REPEAT_MODE_OFF);
            repeatModeButton.setImageResource(R.drawable.ic_repeat_current);
        } else {
            // Only shuffle is switched on here, and the repeat mode is left unchanged; any mode
            // other than REPEAT_MODE_ONE, including REPEAT_MODE_ALL set elsewhere, also reaches
            // this branch.
            app.getPlayer().setShuffleModeEnabled(true);
            repeatModeButton.setImageResource(R.drawable.ic_shuffle);
        }
    }


    /**
     * The flag is read before it is flipped below, so each toast names the new mode. The service
     * is only moved in or out of the foreground when the player is ready.
     */
    public void onBackgroundAudioClick(View view) {
        if (AppSettings.getInstance(PlayVideo_Act.this).isBackgroundAudio()) {
            Toast.makeText(PlayVideo_Act.this, "Background Audio Mode OFF", Toast.LENGTH_SHORT).show();
            Service_VideoPlay service = app.service;
            if (service != null) {
                // The service leaves the foreground only while the player is ready and the
                // notification manager exists; otherwise only the stored setting and the icon
                // change.
                if (service.playerHolder.player.getPlaybackState() == Player.STATE_READY &&
                        service.notificationManagerCompat != null) {
                    // stopForeground(true) removes the foreground notification, and the cancel
                    // call clears the posted notification by the same id.
                    service.stopForeground(true);
                    service.notificationManagerCompat.cancel(service.notificationId); //hide notification
                    // Turning background audio off also pauses playback, and refreshState lets the
                    // service update itself afterwards.
                    service.playerHolder.player.setPlayWhenReady(false);
                    service.refreshState();
                }
            }
        } else {

            Toast.makeText(PlayVideo_Act.this, "Background Audio Mode ON", Toast.LENGTH_SHORT).show();
            Service_VideoPlay service = app.service;
            if (service != null) {
                if (service.playerHolder.player.getPlaybackState() == Player.STATE_READY &&
                        service.getNotification() != null) {
                    //start foreground
                    service.startForeground(service.notificationId, service.getNotification());


                }

            }
        }
        // Flips the stored setting after the branch above, and the icon below is chosen from the
        // new value.
        AppSettings.getInstance(PlayVideo_Act.this).setBackgroundAudio(!AppSettings.getInstance(PlayVideo_Act.this).isBackgroundAudio());

        bgAudioButton.setImageResource(AppSettings.getInstance(PlayVideo_Act.this).isBackgroundAudio() ? R.drawable.ic_bg_audio_select : R.drawable.ic_backgraund_play);
    }

    /**
     * When unlocked, this requests autoOrientation and shows the lock icon; when locked, it
     * returns to FULL_SENSOR and shows the free-rotation icon. The flag is flipped last.
     */
    public void onRotationClick(View view) {
        boolean locked = this.rotationLocked;
        int orientation = locked ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : this.autoOrientation;
        ImageView imageView = this.rotationButton;
        int icon = locked ? R.drawable.ic_rotation : R.drawable.ic_rotation_lock;
        imageView.setImageResource(icon);
        setRequestedOrientation(orientation);
        this.rotationLocked = !locked;

    }

    /**
     * The brightness and volume regions are shown one at a time, so opening one hides the other.
     */
    public void onBrightnessClick(View view) {
        if (brightnessRegion != null)
            brightnessRegion.setVisibility(View.VISIBLE);
        if (volumeRegion != null)
            volumeRegion.setVisibility(View.GONE);
        markInteraction();
    }

    public void onVolumeClick(View view) {
        if (volumeRegion != null)
            volumeRegion.setVisibility(View.VISIBLE);
        if (brightnessRegion != null)
            brightnessRegion.setVisibility(View.GONE);
        markInteraction();
    }

    public void onPopupClick(View view) {
        // On API 22 and below, overlay permission is granted at install time, so the popup opens
        // without any check.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            openPopupAndFinish();
        } else if (Settings.canDrawOverlays(this)) {
            openPopupAndFinish();
        } else {
            // Opens the system overlay-permission page for this package; the result comes back in
            // onActivityResult under overlayRequestCode.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, overlayRequestCode);
        }
    }

    public void onExpandControlClick(View view) {
        markInteraction();
        if (expandableLayout != null)
            expandableLayout.toggle();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored and the permission is checked again directly, so the popup
        // opens only if the user actually granted it.
        if (overlayRequestCode == requestCode
                && (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1 || Settings.canDrawOverlays(this))) {
            openPopupAndFinish();
        }
    }


    /**
     * The first back press collapses an open playing list; only a later press closes the screen.
     */
    @Override
    public final void onBackPressed() {
        //close playing list if opened
        ExpandableLayout playingListContainer = this.playlistLayout;
        boolean expanded = playingListContainer != null && playingListContainer.isExpanded();
        if (expanded) {
            playingListContainer.toggle();
        } else {
            //close activity otherwise
            isBackgroundAudioOn = true;
            // Calls the interstitial helper with this screen's key before the default back
            // handling finishes the activity.
            InterstitialManager.show(this, "VP_PlayVideo_back");
            super.onBackPressed();
        }
    }

    /**
     * Android calls this only for configuration changes that the activity declares it handles;
     * other changes recreate the activity and run onCreate again.
     */
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // the orientation that unlocking the rotation restores
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Starts at 1 so that a missing auto-rotate setting counts as auto-rotate on.
            int accelerometerRotation = 1;
            try {
                accelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            // ACCELEROMETER_ROTATION is 0 when the user has turned system auto-rotate off.
            boolean autoRotateOff = accelerometerRotation == 0;

            if (autoRotateOff) {
                autoOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
            } else {
                autoOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int accelerometerRotation = 1;
            try {
                accelerometerRotation = Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
            }
            boolean autoRotateOff = accelerometerRotation == 0;

            // With auto-rotate off, a lock keeps a sensor-driven landscape; with it on, the lock
            // pins plain landscape.
            if (autoRotateOff) {
                autoOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
            } else {
                autoOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the stored language before setContentView, so it is already set when the layout
        // is inflated.
        DownloadHelper.setLanguage(this, DownloadHelper.getLanguage(this));
        setContentView(R.layout.act_play_video);
        // Published before any wiring, so code that reads the static handle during setup sees this
        // screen.
        instance = this;

        //fullscreen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Hides the status and navigation bars in immersive mode; the options menu applies the
        // same flags again after toggling the playlist.
        getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE);


        resizeMode = 0;

        Point point = new Point();

        getWindowManager().getDefaultDisplay().getSize(point);

        //toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mainContainer = findViewById(R.id.main_container);
        //region :CustomControlViews
        controlContainer = findViewById(R.id.layout_all_control_container);

        forwardBackwardText = findViewById(R.id.forward_backward_text);

        timeBar = findViewById(R.id.exo_progress);


        playerView = findViewById(R.id.player_view);
        playerView.requestFocus();
        // Touch gestures on the video area are handled by GestureListener, which receives this
        // activity.
        playerView.setOnTouchListener(new GestureListener(this, PlayVideo_Act.this));

        playerView.setControllerVisibilityListener(this);
        if (app.getPlayer() != null) {

            playerView.setPlayer(app.getPlayer());

            playerView.setResizeMode(resizeMode);

            volumeController = new VolumeController(this, app.getPlayer());

        }

        // Layout changes of the player view are reported to PlayVideoLayoutListener, built with
        // this activity.
        playerView.addOnLayoutChangeListener(new PlayVideoLayoutListener(this));


        RelativeLayout layout_seekBar = (RelativeLayout) findViewById(R.id.layout_seekBar);

        repeatModeButton = findViewById(R.id.btn_repeatMode);
        volumeContainer = findViewById(R.id.volume_ll_container);
        brightnessContainer = findViewById(R.id.brightness_ll_container);
        volumeProgress = findViewById(R.id.volume_pb);
        brightnessProgress = findViewById(R.id.brightness_pb);
        // Everything inside this block depends on a player being present; without one, the fields
        // looked up here stay null.
        if (app.getPlayer() != null) {

            app.getPlayer().addListener(playbackListener = new PlayVideoPlaybackListener(this));
            if (app.getPlayer() != null) {
                // Chooses the same icon for each shuffle and repeat state that onRepeatModeClick
                // sets, so the button matches the player's current mode.
                if (app.getPlayer().getShuffleModeEnabled()) {
                    repeatModeButton.setImageResource(R.drawable.ic_shuffle);
                } else {
                    if (app.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF) {
                        repeatModeButton.setImageResource(R.drawable.ic_repeat_current);
                    } else {
                        repeatModeButton.setImageResource(R.drawable.ic_repeat_current_1);
                    }
                }
            }
            repeatModeButton.setOnClickListener(new RepeatModeClickListener(this));



            findViewById(R.id.btn_Audiotrack).setOnClickListener(new AudioTrackClickListener(this));



            findViewById(R.id.btn_subtitle).setOnClickListener(new SubtitleTrackClickListener(this));

            bgAudioButton = findViewById(R.id.btn_bgAudio);
            bgAudioButton.setImageResource(AppSettings.getInstance(PlayVideo_Act.this).isBackgroundAudio() ? R.drawable.ic_bg_audio_select : R.drawable.ic_backgraund_play);

            bgAudioButton.setOnClickListener(new BackgroundAudioClickListener(this));


            rotationButton = findViewById(R.id.btn_btnRotation);
            rotationButton.setOnClickListener(new RotationLockClickListener(this));
            // Seeds the lock orientation from the configuration. In portrait the value is 1, which
            // as a requested orientation means SCREEN_ORIENTATION_PORTRAIT.
            autoOrientation = getResources().getConfiguration().orientation;
            if (autoOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                // in landscape, derive the orientation to restore from the display rotation
                int rotation = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
                // Worked mapping: display rotations 0 and 1 give 0 (SCREEN_ORIENTATION_LANDSCAPE),
                // rotations 2 and 3 give 8 (SCREEN_ORIENTATION_REVERSE_LANDSCAPE).
                autoOrientation = rotation == 0 || rotation == 1 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE :
                        ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }


            brightnessSeekBar = findViewById(R.id.seekBar_brightness);
            // Progress starts from the system SCREEN_BRIGHTNESS setting, or 70 when that setting
            // is missing.
            brightnessSeekBar.setMax(100);
            brightnessSeekBar.setProgress(getBrightness());
            brightnessSeekBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

            volumeSeekBar = findViewById(R.id.seekBar_volume);
            int maxV = getMaxVolumeValue();
            if (maxV >= -1) {
                // Max and progress are both stream indexes of STREAM_MUSIC, so one seek bar step
                // equals one system volume step.
                volumeSeekBar.setMax(getMaxVolumeValue());
                volumeSeekBar.setProgress(getCurrentVolumeValue());
            }
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

            findViewById(R.id.btnBrightness).setOnClickListener(new ShowBrightnessClickListener(this));

            findViewById(R.id.btnVolumes).setOnClickListener(new ShowVolumeClickListener(this));

            RelativeLayout layout_title_top = (RelativeLayout) findViewById(R.id.layout_title_top);
            findViewById(R.id.btn_popup).setOnClickListener(new PopupPlayerClickListener(this));

            expandControlButton = findViewById(R.id.btn_btnExpandControl);
            expandControlButton.setOnClickListener(new ExpandControlsClickListener(this));

            GestureFrameLayout frame_item_layout = findViewById(R.id.frame_item_layout);

            this.expandableLayout = findViewById(R.id.expandable_layout);

            this.expandableLayout.setOnExpansionUpdateListener(new ExpandCallback(this));

            volumeRegion = findViewById(R.id.region_volume);
            brightnessRegion = findViewById(R.id.region_brightness);
            enableAllControlButton = findViewById(R.id.btnEnableAllControl);
            enableAllControlButton.setOnClickListener(new UnlockControlsClickListener(this));


            RelativeLayout skipPreLayout = findViewById(R.id.layout_skip_pre_10s);
            RelativeLayout skipNextLayout = findViewById(R.id.layout_skip_next_10s);
            previewFrame = findViewById(R.id.previewFrameLayout);
            ImageView imageView = findViewById(R.id.preImageView);
            RelativeLayout layout_btn_bot = (RelativeLayout) findViewById(R.id.layout_btn_bot);
            playPauseButton = findViewById(R.id.btnPlayPause);
            playPauseButton.setImageDrawable(playPauseDrawable);

            // The icon starts out matching the player's current play state.
            if (app.getPlayer().getPlayWhenReady()) {
                playPauseDrawable.showPlaying(true);
            } else playPauseDrawable.showPaused(true);

            playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
            findViewById(R.id.btnResize).setOnClickListener(new ResizeModeClickListener(this));
            findViewById(R.id.btn_skip_pre_10s).setOnClickListener(new SeekBackClickListener(this));
            findViewById(R.id.btn_skip_next_10s).setOnClickListener(new SeekForwardClickListener(this));
            findViewById(R.id.btn_skip_next).setOnClickListener(new NextVideoClickListener(this));
            findViewById(R.id.btn_skip_pre).setOnClickListener(new PreviousVideoClickListener(this));
            findViewById(R.id.btnLock).setOnClickListener(new LockControlsClickListener(this));


            // Starts PlayVideoProgressTask half a second after setup, posted on the control
            // container.
            controlContainer.postDelayed(new PlayVideoProgressTask(this),
                    500);


            // playlist menu
            this.playlistRecycler = findViewById(R.id.recyclerView_playlist);
            this.playlistRecycler.setLayoutManager(new WC_Linear());

            this.playlistAdapter = new PlayingListAdapter(this);
            this.playlistRecycler.setAdapter(this.playlistAdapter);
            // The adapter receives the shared AppData playlist that the service plays from.
            this.playlistAdapter.setItems(this.app.playlist);

            // Scrolls the list to the playing item only when the index changed and lies within the
            // playlist; a missing service gives -1, which the range check skips.
            if (lastPlayingIndex != (app.service == null ? -1 : app.service.getCurrentIndex())) {
                lastPlayingIndex = app.service == null ? -1 : app.service.getCurrentIndex();
                if (lastPlayingIndex >= 0 && lastPlayingIndex < app.playlist.size())
                    playlistRecycler.smoothScrollToPosition(lastPlayingIndex);
            }

            this.playlistLayout = findViewById(R.id.expandable_recyclerView_layout);
            findViewById(R.id.btn_CloseList).setOnClickListener(new PlaylistToggleClickListener(this));
        }
        // Logged even when no player was found.
        Analytics.logEvent(MyApplication.analytics, "VP_PlayVideo_Act");
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        MenuInflater inflater = getMenuInflater();

        inflater.inflate(R.menu.more_option, menu);

        return true;
    }

    /**
     * Every branch returns false, including the ones that handle their item.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_menu) {

            if (playlistLayout == null) {
                return false;
            }
            playlistLayout.toggle();
            getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE);
            return  false;
        }
        else if (id == R.id.action_info) {
            //show video info

            if (app.currentVideo == null) {
                return false;
            }
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            View view = getLayoutInflater().inflate(R.layout.content_video_info, null);
            ((TextView) view.findViewById(R.id.txtVideoTitle)).setText(app.currentVideo.title);
            ((TextView) view.findViewById(R.id.txtLocation_value)).setText(app.currentVideo.path);
            ((TextView) view.findViewById(R.id.txtFormat_value)).setText(FileSizeFormatter.getFormat(app.currentVideo.path));
            // An empty formatted date hides the whole date row instead of showing a blank value.
            String date2 = DateFormatter.format(app.currentVideo.dateAdded);
            if (!date2.isEmpty()) {
                ((TextView) view.findViewById(R.id.txtDateAdded_value)).setText(date2);
            } else {
                view.findViewById(R.id.rv_date).setVisibility(View.GONE);
            }


            // A null or empty size hides its row; resolution is handled the same way below, while
            // duration is only checked for being empty.
            if (app.currentVideo.fileSize != null) {
                if (!app.currentVideo.fileSize.isEmpty()) {
                    ((TextView) view.findViewById(R.id.txtFileSize_value)).setText(app.currentVideo.fileSize);
                } else {
                    view.findViewById(R.id.rv_size).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.rv_size).setVisibility(View.GONE);
            }

            if (!app.currentVideo.duration.isEmpty()) {
                ((TextView) view.findViewById(R.id.txtDuration_value)).setText(app.currentVideo.duration);
            } else {
                view.findViewById(R.id.rv_dur).setVisibility(View.GONE);
            }

            if (app.currentVideo.resolution != null) {
                if (!app.currentVideo.resolution.isEmpty()) {
                    ((TextView) view.findViewById(R.id.txResolution_value)).setText(app.currentVideo.resolution);
                } else {
                    view.findViewById(R.id.rv_reso).setVisibility(View.GONE);
                }
            } else {
                view.findViewById(R.id.rv_reso).setVisibility(View.GONE);
            }

            dialog.setView(view);
            final AlertDialog dg = dialog.create();
            // A transparent window background leaves only the inflated layout's own background
            // visible.
            dg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            view.findViewById(R.id.image_close).setOnClickListener(new DialogDismissClickListener(dg));
            dg.show();

            // Opening the info dialog only toggles playback when it is set to play, so showing the
            // dialog can never start playback.
            if (app.getPlayer().getPlayWhenReady()) {
                // Example: while playing, the flag becomes false and the toggle pauses, so the
                // video stops while the dialog is open.
                pausedByActivity = !app.getPlayer().getPlayWhenReady(); //remember which was running before activity
                Service_VideoPlay service = app.service;
                if (service != null) service.handleAction("com.sdcdoe.videoplayer.togglepause");
                if (!app.getPlayer().getPlayWhenReady())
                    playPauseDrawable.showPaused(true);
                else
                    playPauseDrawable.showPlaying(true);
            }
            return false;
        } else if (id == R.id.action_share) {

            if (app.currentVideo != null) {
                // Shares the file path of the current video through ShareHelper; with no current
                // video nothing happens.
                ShareHelper.share(this, app.currentVideo.path);
            }
            return false;
        }

        return false;
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it also collapses the playlist first and
     * calls the interstitial helper.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * The controller was shown or hidden; showing it starts a new idle period before auto-hide.
     */
    @Override
    public final void onVisibilityChange(int visibility) {
        if (visibility == View.VISIBLE) markInteraction();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // With background audio on, leaving the screen leaves playback alone.
        if (AppSettings.getInstance(PlayVideo_Act.this).isBackgroundAudio()) return;
        if (app.getPlayer() != null) {
            // Only toggles when the screen itself recorded pausedByActivity, and it records the
            // new value before sending the toggle.
            // Leaving into the popup (skipPauseOnStop) keeps playing.
            if (pausedByActivity && !skipPauseOnStop) {
                // Example: after the user resumed playback here, playWhenReady is true, so the
                // flag becomes false and the toggle pauses playback.
                pausedByActivity = !app.getPlayer().getPlayWhenReady(); //remember which was running before activity
                Service_VideoPlay service = app.service;
                if (service != null) service.handleAction("com.sdcdoe.videoplayer.togglepause");
                if (!app.getPlayer().getPlayWhenReady())
                    playPauseDrawable.showPaused(true);
                else
                    playPauseDrawable.showPlaying(true);
            }

        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Keeps the controller hidden while the lock is on, since returning to the screen may show
        // it again.
        if (this.controlsLocked) {
            playerView.hideController();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (AppSettings.getInstance(PlayVideo_Act.this).isBackgroundAudio()) return;
        // Pauses only if still playing. Example: if onPause already toggled playback off,
        // playWhenReady is false and nothing more is sent.
        if (!skipPauseOnStop)
            if (app.getPlayer() != null) {
                if (app.getPlayer().getPlayWhenReady()) { //playing, we need to pause
                    Service_VideoPlay service = app.service;
                    if (service != null) service.handleAction("com.sdcdoe.videoplayer.togglepause");
                }
            }
        // Cleared on every stop, so only the stop right after openPopupAndFinish is skipped.
        skipPauseOnStop = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Both checks are needed: the listener exists only if onCreate found a player, and the
        // player may be gone by now.
        if (playbackListener != null && app.getPlayer() != null) {
            app.getPlayer().removeListener(playbackListener);
        }

    }

    /**
     * Called to hide the controls. When they are locked the controller is already hidden, so only
     * the unlock button is hidden.
     */
    public final void hideControlViews() {
        if (!this.controlsLocked) {
            playerView.hideController();
            if (volumeRegion != null) volumeRegion.setVisibility(View.GONE);
            if (brightnessRegion != null) brightnessRegion.setVisibility(View.GONE);
        } else {
            if (enableAllControlButton != null)
                enableAllControlButton.setVisibility(View.GONE);
        }
    }

    /**
     * Returns -1 only when the AudioManager call throws. Otherwise the result is at least 1; for
     * example, a missing AudioManager leaves -1, which is raised to 1.
     */
    private int getMaxVolumeValue() {
        int maxVolume = -1;
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        try {
            if (audio != null)
                maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        }
        if (maxVolume < 1) maxVolume = 1;
        return maxVolume;
    }

    /**
     * Returns the current STREAM_MUSIC index, or 0 when no AudioManager is available.
     */
    private int getCurrentVolumeValue() {
        int volume = 0;
        AudioManager audio = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audio != null)
            return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        return volume;
    }

    /**
     * Reads the raw system brightness setting and falls back to 70 when it is absent.
     */
    private int getBrightness() {
        int result;
        try {
            result = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            result = 70;
        }
        return result;
    }

    /**
     * Overrides the brightness for this window only; a value from 0 to 1 sets it, a negative value
     * returns to the user's preference, and the system setting is not changed.
     */
    public final void setScreenBrightness(float brightness) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness;
        getWindow().setAttributes(lp);
    }

    /**
     * Records the current time as the latest interaction.
     */
    public final void markInteraction() {
        lastInteractionTime = System.currentTimeMillis();
    }

    public final PlayingListAdapter getPlaylistAdapter() {
        return playlistAdapter;
    }

    /**
     * Does nothing without a service in AppData. The flag is set before finish so that onStop
     * leaves playback running for the popup.
     */
    public final void openPopupAndFinish() {
        Service_VideoPlay service = AppData.instance.service;
        if (service == null) return;
        service.setPopupMode(true);
        skipPauseOnStop = true;
        finish();
    }


}
