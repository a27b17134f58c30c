/*
 * Holds no state beyond the activity; play/pause decisions are made in the activity, and a null
 * activity makes each click throw.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * Forwards every click, with its view, to onPlayPauseClick on the held
 * activity.
 */
public final class PlayPauseClickListener implements View.OnClickListener {
  public final PlayVideo_Act activity;

  public PlayPauseClickListener(PlayVideo_Act act) {
    this.activity = act;
  }

  @Override
  public final void onClick(View view) {
    activity.onPlayPauseClick(view);
  }
}
