/*
 * Adds no logic; the forward seek itself is handled in the activity, which must not be null when a
 * click arrives.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * Forwards every click, with its view, to onForwardClick on the held
 * activity.
 */
public final class SeekForwardClickListener implements View.OnClickListener {
  public final PlayVideo_Act activity;

  public SeekForwardClickListener(PlayVideo_Act act) {
    this.activity = act;
  }

  @Override
  public final void onClick(View view) {
    activity.onForwardClick(view);
  }
}
