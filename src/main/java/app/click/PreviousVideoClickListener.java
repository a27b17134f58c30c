/*
 * Click listener that forwards each click, with its view, to PlayVideo_Act.onPreviousClick; the
 * previous-video logic lives entirely in the activity.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

public final class PreviousVideoClickListener implements View.OnClickListener {
  public final PlayVideo_Act activity;

  public PreviousVideoClickListener(PlayVideo_Act act) {
    this.activity = act;
  }

  @Override
  public final void onClick(View view) {
    activity.onPreviousClick(view);
  }
}
