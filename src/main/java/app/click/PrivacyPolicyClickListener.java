package app.click;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

/**
 * Opens the privacy policy page in an outside viewer, then closes the static drawer.
 */
public final class PrivacyPolicyClickListener implements View.OnClickListener {
    public final Main_Act activity;

    public PrivacyPolicyClickListener(Main_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The posted runnable does nothing when run, so the 500 ms delay changes nothing.
        new Handler().postDelayed(new PrivacyDelayRunnable(), 500L);
        Intent policyIntent = new Intent("android.intent.action.VIEW",
                Uri.parse("https://apps.example/2021/06/privacy-policy-this-page-is-used-to.html"));
        // The viewer starts in its own task.
        policyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(policyIntent);
        } catch (ActivityNotFoundException e) {
            // No app can view the page: the drawer still closes below.
            e.printStackTrace();
        }
        Main_Act.drawerLayout.closeDrawers();
    }
}
