/*
 * Passes an Activity Result API result on to SplashActivity's onActivityResult, using the request
 * code held in the activity's settingsRequestCode field.
 */
package app.click;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;

public final class SplashResultCallback implements ActivityResultCallback<ActivityResult> {
    public final SplashActivity activity;

    public SplashResultCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(ActivityResult activityResult) {
        activity.onActivityResult(activity.settingsRequestCode, activityResult.getResultCode(), activityResult.getData());
        // Resetting to -1 right after delivery means a later result with no new code set arrives
        // with -1.
        activity.settingsRequestCode = -1;
    }
}
