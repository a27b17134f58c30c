/*
 * Adds no logic of its own: repeat-mode changes are left to the activity, which must be non-null
 * when a click arrives.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * Delegates the click, with the clicked view, to PlayVideo_Act.onRepeatModeClick.
 */
public final class RepeatModeClickListener implements View.OnClickListener {
    public final PlayVideo_Act activity;

    public RepeatModeClickListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onRepeatModeClick(view);
    }
}
