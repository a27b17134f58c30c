/*
 * Opens a chooser to share a plain-text message built from the app's share_msg string followed by
 * its store details page address.
 */
package ratedialog;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;

public final class ShareClickListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    public static final class ShareDelayTask implements Runnable {

        @Override
        public void run() {
        }
    }

    @Override
    public void onClick(View view) {
        (new Handler()).postDelayed(new ShareDelayTask(), 500L);
        // Uses the raw action and extra strings of ACTION_SEND, EXTRA_SUBJECT and EXTRA_TEXT. The
        // message ends with the package name, so it points to this app's own listing. The dialog
        // stays open after sharing.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.SUBJECT", dialog.context.getString(R.string.app_name));
        StringBuilder sb = new StringBuilder();
        sb.append(dialog.context.getString(R.string.share_msg));
        sb.append("\n\nhttps://play.google.com/store/apps/details?id=");
        sb.append(dialog.context.getPackageName());
        intent.putExtra("android.intent.extra.TEXT", sb.toString());
        dialog.context.startActivity(Intent.createChooser(intent, "Share Link"));
    }

    public ShareClickListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }
}
