/*
 * Watches the install state of an in-app update from Play Core and asks the held Main_Act to show
 * its restart snackbar once the status reaches DOWNLOADED.
 */
package app.click;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

public final class InstallStateListener implements InstallStateUpdatedListener {
  public final Main_Act activity;

  public InstallStateListener(Main_Act main_Act) {
    this.activity = main_Act;
  }

  @Override
  public final void onStateUpdate(InstallState installState) {
    if (installState.installStatus() == InstallStatus.DOWNLOADING) {
      installState.bytesDownloaded();
      installState.totalBytesToDownload();
    }
    // ResumeUpdateListener checks the same status before offering a restart.
    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
      // Fires for each DOWNLOADED update received, since no flag here stops a repeat.
      this.activity.showRestartSnackbar();
    }
  }
}
