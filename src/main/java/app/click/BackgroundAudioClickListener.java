/*
 * Holds the player activity for its whole life and adds no logic of its own; a null activity makes
 * each click throw NullPointerException.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * Delegates the click, with the clicked view, to PlayVideo_Act.onBackgroundAudioClick.
 */
public final class BackgroundAudioClickListener implements View.OnClickListener {
    public final PlayVideo_Act activity;

    public BackgroundAudioClickListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackgroundAudioClick(view);
    }
}
