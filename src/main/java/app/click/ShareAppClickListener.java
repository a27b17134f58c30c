/*
 * Share button in the main drawer. It builds a plain-text SEND intent with the app name as
 * subject, and the share message plus the store link for this package on a new line as text. It
 * shows this in a chooser titled Share and closes the static drawer.
 */
package app.click;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;

public final class ShareAppClickListener implements View.OnClickListener {
    public final Main_Act activity;

    public ShareAppClickListener(Main_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The posted runnable does nothing when it fires 500 ms later.
        new Handler().postDelayed(new ShareDelayRunnable(), 500L);
        Context context = activity;
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.app_name));
        shareIntent.putExtra("android.intent.extra.TEXT",
                context.getString(R.string.share_msg) + "\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName());
        shareIntent.setType("text/plain");
        // createChooser makes the system show the app picker every time rather than a saved
        // default.
        context.startActivity(Intent.createChooser(shareIntent, "Share"));
        Main_Act.drawerLayout.closeDrawers();
    }
}
