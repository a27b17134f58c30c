package app.click;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;

/**
 * Forwards a launcher result to SplashActivity.onActivityResult with the stored request code.
 */
public final class SplashResultCallback implements h.b_2 {
    public final SplashActivity activity;

    public SplashResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object result) {
        h.a_2 activityResult = (h.a_2) result;
        activity.onActivityResult(activity.settingsRequestCode, activityResult.t, activityResult.u);
        // Reset after forwarding so a later result isn't matched to the old request code.
        activity.settingsRequestCode = -1;
    }
}
