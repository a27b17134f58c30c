/*
 * Watches the player of PlayVideo_Act. When playback reaches the ended state, it advances the
 * shared PlaybackSession tracker and may close the screen. The decision reads the player's repeat
 * mode, the tracker's count after advance and the playlist size from the activity's playerManager.
 * Before finishing, the player is sought back to the start of its current item.
 */
package app.click;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

import helper.PlaybackSession;

/**
 * Player callback for PlayVideo_Act. Only onPlaybackStateChanged reacts; every other callback is
 * left empty.
 */
public final class PlayVideoPlaybackListener implements Player.Listener {
    /**
     * Gives access to the player, its playlist and the finish call used when playback ends.
     */
    public final PlayVideo_Act activity;

    public PlayVideoPlaybackListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean b) {
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters parameters) {
    }

    @Override
    public void onPlayerError(PlaybackException error) {
    }

    @Override
    public void onPositionDiscontinuity(int position) {
    }

    @Override
    public void onTracksChanged(Tracks tracks) {
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // state 4: playback has ended
        if (state == Player.STATE_ENDED) {
            activity.playerManager.playlist.size();
            PlaybackSession session = PlaybackSession.instance;
            session.tracker.getCount();
            // advance runs on every end of playback, before the repeat check, so the tracker moves
            // even when the screen stays open.
            session.tracker.advance();
            // The activity closes only when repeat is off and either the tracker count is 1 or the
            // list holds exactly one video. In any other case it stays open.
            if (activity.playerManager.getPlayer().getRepeatMode() == Player.REPEAT_MODE_OFF) {
                // Example: with repeat off, a tracker count of 3 after advance and a one-video
                // playlist, this test fails, the next one passes, and the screen closes. With
                // repeat set to one or all, neither test runs.
                if (session.tracker.getCount() == 1) {
                    ExoPlayer exoPlayer = activity.playerManager.getPlayer();
                    // Seeking to position 0 of the current item leaves the player at that item's
                    // start when the activity finishes.
                    exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), 0L);
                    activity.finish();
                } else if (activity.playerManager.playlist.size() == 1) {
                    ExoPlayer exoPlayer = activity.playerManager.getPlayer();
                    exoPlayer.seekTo(exoPlayer.getCurrentMediaItemIndex(), 0L);
                    activity.finish();
                }
            }
        }
    }
}
