/*
 * Runs when the splash screen's dialog is dismissed: it logs the dismissal, then starts loading at
 * once if the network is up. Otherwise it schedules a recheck in 3 s that loads if the network has
 * returned, or shows the no-internet dialog again while the activity is not finishing.
 */
package app.click;

import android.content.DialogInterface;
import android.os.Handler;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;

import analytics.Analytics;

public final class SplashDismissListener implements DialogInterface.OnDismissListener {
  public final SplashActivity activity;

  public SplashDismissListener(SplashActivity splashActivity) {
    this.activity = splashActivity;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    Analytics.logEvent(MyApplication.analytics, "Internet_dialog_dismiss");
    SplashActivity splashActivity = this.activity;
    // Nothing happens on dismissal while dialogDismissed is true.
    if (!splashActivity.dialogDismissed) {
      splashActivity.dialogDismissed = false;
      if (!SplashActivity.isNetworkAvailable(splashActivity)) {
        SplashActivity splashActivity2 = this.activity;
        // The handler and retry runnable are built once and reused, so later dismissals post the
        // same runnable instead of new ones.
        if (!(splashActivity2.handler != null && splashActivity2.timeoutRunnable != null)) {
          this.activity.handler = new Handler();
          this.activity.timeoutRunnable = new Runnable() {
            @Override
            public final void run() {
              SplashActivity splashActivity = SplashDismissListener.this.activity;
              if (SplashActivity.isNetworkAvailable(splashActivity)) {
                // Both the retry path and the immediate path pass the activity's timeoutMs to
                // startLoading.
                splashActivity.startLoading(splashActivity.timeoutMs);
              } else if (!SplashDismissListener.this.activity.isFinishing()) {
                SplashDismissListener.this.activity.showNoInternetDialog();
              }
            }
          };
        }
        // Each offline dismissal posts another delayed check, and a check still pending is not
        // removed first.
        this.activity.handler.postDelayed(this.activity.timeoutRunnable, 3000);
        return;
      }
      this.activity.startLoading(this.activity.timeoutMs);
    }
  }
}
