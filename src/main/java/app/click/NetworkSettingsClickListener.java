/*
 * Splash screen button on the no-internet dialog. It dismisses that dialog, then opens a system
 * settings screen chosen by API level. A short toast appears when no activity can handle the
 * intent.
 */
package app.click;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;

public final class NetworkSettingsClickListener implements View.OnClickListener {
    public final SplashActivity activity;

    public NetworkSettingsClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.noInternetDialog.dismiss();
        Context context = activity;
        // On API 33 and above the wireless settings screen opens; below that the data roaming
        // screen opens. In both branches a missing handler leads only to the toast.
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                activity.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
            } catch (ActivityNotFoundException e) {
                // The literal 0 is Toast.LENGTH_SHORT.
                Toast.makeText(context, "It cannot open settings!", 0).show();
            }
        } else {
            try {
                activity.startActivity(new Intent("android.settings.DATA_ROAMING_SETTINGS"));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "It cannot open settings!", 0).show();
            }
        }
    }
}
