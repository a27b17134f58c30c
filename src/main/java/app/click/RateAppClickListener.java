/*
 * Rate button in the back dialog. It opens this app's store details page, built from a fixed URL
 * prefix plus the running package name. It then dismisses the back dialog and posts a no-op
 * runnable for 500 ms later.
 */
package app.click;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

import util.StringBuilderFactory;

public final class RateAppClickListener implements View.OnClickListener {
    public final Main_Act activity;

    public RateAppClickListener(Main_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent rateIntent = new Intent("android.intent.action.VIEW");
        // The package name is appended right after id=, so a package a.b gives a URI ending in
        // id=a.b.
        rateIntent.setData(Uri.parse(StringBuilderFactory.create("https://play.google.com/store/apps/details?id=")
                .append(activity.getPackageName()).toString()));
        activity.startActivity(rateIntent);
        activity.backDialog.dismiss();
        new Handler().postDelayed(new RateDelayRunnable(), 500L);
    }
}
