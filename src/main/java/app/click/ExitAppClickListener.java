/*
 * Exit button for the main screen's back dialog: it closes the dialog, clears the static app-open
 * ad field and finishes every activity in this task affinity.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.ads.SplashOpenAds;

public final class ExitAppClickListener implements View.OnClickListener {
    public final Main_Act activity;

    public ExitAppClickListener(Main_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.backDialog.dismiss();
        SplashOpenAds.appOpenAd = null;
        activity.finishAffinity();
    }
}
