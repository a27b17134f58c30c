/*
 * Click handler that asks Play Core to install an already downloaded flexible update; installing
 * restarts the app.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

/**
 * Every click calls appUpdateManager.completeUpdate() with no state checks.
 */
public final class CompleteUpdateClickListener implements View.OnClickListener {
  public final Main_Act activity;

  public CompleteUpdateClickListener(Main_Act main_Act) {
    this.activity = main_Act;
  }

  @Override
  public final void onClick(View view) {
    // appUpdateManager is read at click time, so it must be set by then.
    this.activity.appUpdateManager.completeUpdate();
  }
}
