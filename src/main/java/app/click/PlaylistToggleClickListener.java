/*
 * Only a forwarder: the show or hide decision for the playlist is made in the activity, which must
 * not be null.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * Delegates the click, with the clicked view, to
 * PlayVideo_Act.togglePlaylist.
 */
public final class PlaylistToggleClickListener implements View.OnClickListener {
    public final PlayVideo_Act activity;

    public PlaylistToggleClickListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.togglePlaylist(view);
    }
}
