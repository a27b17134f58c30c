/*
 * Wi-Fi button on the splash screen's no-internet dialog. It closes the dialog, then opens the
 * system Wi-Fi settings screen.
 */
package app.click;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;

public final class WifiSettingsClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public WifiSettingsClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.noInternetDialog.dismiss();
        Context context = activity;
        // If no activity handles the Wi-Fi settings action, the exception is caught and a short
        // toast (0 is Toast.LENGTH_SHORT) reports it.
        try {
            activity.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "It cannot open settings!", 0).show();
        }
    }
}
