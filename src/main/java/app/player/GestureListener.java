/*
 * Handles each touch sequence on the player view. DOWN records the start point. The first MOVE
 * beyond the touch slop picks one mode for the whole gesture, and later MOVEs apply that mode. UP
 * either finishes the swipe or treats the gesture as a tap. It reads and writes PlayVideo_Act's
 * views and flags directly and fetches the player again on every event.
 */
package app.player;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ProgressBar;

import com.google.android.exoplayer2.ExoPlayer;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

import app.click.HideSeekTextRunnable;

/**
 * Touches on the player screen's video. A vertical swipe on the right half sets the volume and on
 * the left half the brightness, over a range of maxProgress pixels; a horizontal swipe seeks, a
 * full width being 90 s. A tap shows or hides the controls, or only the unlock button while the
 * controls are locked. Swipes do nothing while locked.
 */
public final class GestureListener implements View.OnTouchListener {
    public final Context context;
    public final PlayVideo_Act activity;
    /**
     * The number of pixels a finger may travel before a move counts as a swipe, scaled for screen
     * density.
     */
    public final int touchSlop;
    public float downX, downY;
    // 0 = none yet, 1 = volume, 2 = brightness, 3 = seek
    public int mode;
    public int startProgress;
    public long startPosition, seekPosition;

    public GestureListener(Context context, PlayVideo_Act activity) {
        this.context = context;
        this.activity = activity;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ExoPlayer player = activity.app.getPlayer();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                mode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = downY - event.getY();
                // A mode is picked at most once per gesture, and only when the controls are
                // unlocked and maxProgress is positive. Mostly vertical travel past the slop wins
                // over horizontal travel.
                if (mode == 0 && !activity.controlsLocked && activity.maxProgress > 0) {
                    if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                        // Chosen by where the finger went down: the right half gives volume, the
                        // left half brightness.
                        mode = downX > view.getWidth() / 2f ? 1 : 2;
                        startProgress = (mode == 1 ? activity.volumeProgress : activity.brightnessProgress).getProgress();
                        (mode == 1 ? activity.volumeContainer : activity.brightnessContainer).setVisibility(View.VISIBLE);
                    } else if (Math.abs(dx) > touchSlop && player != null && player.getDuration() > 0) {
                        mode = 3;
                        startPosition = player.getCurrentPosition();
                        activity.forwardBackwardText.setVisibility(View.VISIBLE);
                    }
                }
                if (mode == 1 || mode == 2) {
                    // Upward pixels add to the starting value, clamped to 0..maxProgress, e.g. a
                    // start of 40 plus 25 px up with max 100 gives 65, so brightness 0.65.
                    int progress = Math.max(0, Math.min(activity.maxProgress, startProgress + (int) dy));
                    ProgressBar bar = mode == 1 ? activity.volumeProgress : activity.brightnessProgress;
                    bar.setProgress(progress);
                    if (mode == 2) {
                        // The 0.01 floor keeps a swipe to the bottom from setting brightness to 0.
                        activity.setScreenBrightness(Math.max(0.01f, progress / (float) activity.maxProgress));
                    } else if (activity.volumeController != null) {
                        activity.volumeController.setVolume(progress, activity.maxProgress);
                    }
                } else if (mode == 3) {
                    // For example, with width 1080, a dx of 540 adds 45000 ms; from 10000 that
                    // gives 55000, clamped to the duration.
                    seekPosition = Math.max(0, Math.min(player.getDuration(), startPosition + (long) (dx / view.getWidth() * 90000)));
                    // Integer division truncates toward zero, so -1500 ms shows "-1s" and -500 ms
                    // shows "+0s"; the minus sign comes from the number itself.
                    long seconds = (seekPosition - startPosition) / 1000;
                    activity.forwardBackwardText.setText((seconds >= 0 ? "+" : "") + seconds + "s");
                }
                break;
            case MotionEvent.ACTION_UP:
                activity.markInteraction();
                // Mode 0 at UP means no swipe was picked, even if the finger moved within the
                // slop, so the last three branches treat the gesture as a tap.
                if (mode == 1 || mode == 2) {
                    activity.volumeContainer.setVisibility(View.GONE);
                    activity.brightnessContainer.setVisibility(View.GONE);
                } else if (mode == 3) {
                    // seekPosition was set in the same MOVE that chose mode 3, so it always
                    // belongs to this gesture.
                    player.seekTo(seekPosition);
                    activity.forwardBackwardText.postDelayed(new HideSeekTextRunnable(activity), 1000);
                } else if (activity.controlsLocked) {
                    activity.enableAllControlButton.setVisibility(View.VISIBLE);
                } else if (activity.playerView.isControllerVisible()) {
                    activity.hideControlViews();
                } else {
                    activity.playerView.showController();
                }
                mode = 0;
                break;
        }
        // Consuming every event, DOWN included, keeps the rest of the gesture coming to this
        // listener.
        return true;
    }
}
