/*
 * Handles the rate dialog's OK button. With at least one star it records rating flags in the
 * default preferences, opens the app's store details page, thanks the user and closes the dialog.
 * With zero stars it only asks the user to pick a star and leaves the dialog open.
 */
package ratedialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

import util.StringBuilderFactory;

public final class RateClickListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public static final class RateDelayTask implements Runnable {

        @Override
        public void run() {
        }
    }

    @Override
    public void onClick(View view) {
        // rating is the bar value truncated to an int, so a half star of 0.5 becomes 0 and is
        // refused here.
        if (dialog.rating >= 1) {
            // The first accepted tap sets hvprateonetime. Later taps find it already set and write
            // hvpexitFullStatus instead, so that flag appears only from the second rating onward.
            if (PreferenceManager.getDefaultSharedPreferences(dialog.context.getApplicationContext()).getBoolean("hvprateonetime", false)) {

                String adUnit = DownloadHelper.appOpenAdUnit;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(dialog.context).edit();
                editor.putBoolean("hvpexitFullStatus", true);
                editor.commit();
            } else {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(dialog.context).edit();
                editor.putBoolean("hvprateonetime", true);

                editor.commit();
            }

            (new Handler()).postDelayed(new RateDelayTask(), 500L);

            try {
                // Tries the market scheme first. If no installed app handles it,
                // ActivityNotFoundException leads to opening the same details page on the web.
                dialog.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + dialog.context.getPackageName())));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                dialog.context.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(StringBuilderFactory.create("https://play.google.com/store/apps/details?id=")
                                .append(dialog.context.getPackageName()).toString())));
            }

            Toast.makeText(dialog.context, "Thanks For Rating", Toast.LENGTH_SHORT).show();
            // The toast and the dismissal run only after a star has been chosen.
            dialog.dismiss();
        } else {
            Toast.makeText(dialog.context, "Please select star", Toast.LENGTH_SHORT).show();
        }
    }


    public RateClickListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }

}
