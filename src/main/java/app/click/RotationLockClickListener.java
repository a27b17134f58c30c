/*
 * Holds no state besides the activity; rotation handling lives there, and a null activity makes
 * every click throw.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * Delegates the click, with the clicked view, to PlayVideo_Act.onRotationClick.
 */
public final class RotationLockClickListener implements View.OnClickListener {
    public final PlayVideo_Act activity;

    public RotationLockClickListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onRotationClick(view);
    }
}
