package app.click;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

import helper.PlaybackSession;

/**
 * Player callback for PlayVideo_Act. Only v reacts; every other callback is left empty.
 */
public final class PlayVideoPlaybackListener implements w4.y_2.a_2 {
    public final PlayVideo_Act activity;

    public PlayVideoPlaybackListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void g(boolean isLoading) {
    }

    @Override
    public void o(boolean b) {
    }

    @Override
    public void h(int repeatMode) {
    }

    @Override
    public void s(w4.e0_2 timeline, int reason) {
    }

    @Override
    public void u(w4.w parameters) {
    }

    @Override
    public void q(w4.h_2 error) {
    }

    @Override
    public void t(int position) {
    }

    @Override
    public void C(p5.w trackGroups, a6.g_2 trackSelections) {
    }

    /**
     * Acts only on state 4. Everything else, including changes in playWhenReady, is ignored.
     */
    @Override
    public void v(int state, boolean playWhenReady) {
        // state 4: playback has ended
        if (state == 4) {
            activity.playerManager.playlist.size();
            PlaybackSession session = PlaybackSession.instance;
            session.tracker.getCount();
            // advance() runs on every ending, before the checks, so the count read below already
            // reflects this ending.
            session.tracker.advance();
            // The activity closes only when D() returns 0 and either the tracker count is 1 or the
            // list holds exactly one video. In any other case it stays open.
            if (activity.playerManager.getPlayer().D() == 0) {
                if (session.tracker.getCount() == 1) {
                    w4.d0_2 exoPlayer = activity.playerManager.getPlayer();
                    exoPlayer.c(exoPlayer.j(), 0L);
                    activity.finish();
                } else if (activity.playerManager.playlist.size() == 1) {
                    w4.d0_2 exoPlayer = activity.playerManager.getPlayer();
                    exoPlayer.c(exoPlayer.j(), 0L);
                    activity.finish();
                }
            }
        }
    }
}
