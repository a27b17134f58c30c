package app.click;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.google.android.play.core.install.InstallState;

/**
 * Reacts to install state changes for the held activity.
 */
public final class InstallStateListener implements f9.a_2 {
  public final Main_Act activity;

  public InstallStateListener(Main_Act main_Act) {
    this.activity = main_Act;
  }

  @Override
  public final void a(Object obj) {
    Main_Act main_Act = this.activity;
    InstallState installState = (InstallState) obj;
    String str = Main_Act.appFolderName;
    if (installState.c() == 2) {
      installState.a();
      installState.e();
    }
    // 11 is the same value UpdateCallbacks checks before offering a restart.
    if (installState.c() == 11) {
      this.activity.showRestartSnackbar();
    }
  }
}
