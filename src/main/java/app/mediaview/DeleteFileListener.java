/*
 * Dialog button handler that deletes the file at the given path for the WD_Img_Act screen. When
 * the file is gone, it closes that screen, sends a media scanner broadcast for the file's URI and
 * shows a toast.
 */
package app.mediaview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WD_Img_Act;

import java.io.File;

public final class DeleteFileListener implements DialogInterface.OnClickListener {
    public final WD_Img_Act activity;
    public final String filePath;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The refresh flag is set before the delete runs, so it is raised even when the delete
        // fails.
        DownloadedPicsFragment.refreshOnResume = true;
        File file = new File(this.filePath);
        file.delete();
        // A file that is still there was not deleted, so nothing is removed or reported.
        if (file.exists()) {
            return;
        }
        this.activity.finish();
        this.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        Toast.makeText(this.activity, "Picture Delete Successfully", Toast.LENGTH_SHORT).show();
    }

    public DeleteFileListener(WD_Img_Act imageViewer, String str) {
        this.activity = imageViewer;
        this.filePath = str;
    }
}
