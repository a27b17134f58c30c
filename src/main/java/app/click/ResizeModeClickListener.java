/*
 * Carries no state besides the activity; resize handling lives there, and a null activity makes
 * every click throw.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * Forwards every click, with its view, to onResizeClick on the held
 * activity.
 */
public final class ResizeModeClickListener implements View.OnClickListener {
  public final PlayVideo_Act activity;

  public ResizeModeClickListener(PlayVideo_Act act) {
    this.activity = act;
  }

  @Override
  public final void onClick(View view) {
    activity.onResizeClick(view);
  }
}
