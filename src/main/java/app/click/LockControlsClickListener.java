/*
 * Adds no logic: all locking behaviour lives in the activity, and a null activity passed in makes
 * every click throw NullPointerException.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * Forwards every click, with its view, to onLockClick on the held
 * activity.
 */
public final class LockControlsClickListener implements View.OnClickListener {
  public final PlayVideo_Act activity;

  public LockControlsClickListener(PlayVideo_Act act) {
    this.activity = act;
  }

  @Override
  public final void onClick(View view) {
    activity.onLockClick(view);
  }
}
