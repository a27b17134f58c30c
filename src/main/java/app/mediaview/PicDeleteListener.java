/*
 * Positive-button action for the picture delete dialog shown below Android 11. It deletes the
 * file, and only when the file is then gone it removes the entry at the captured position from the
 * adapter's list and from DownloadHelper.downloadedPics. It then asks the media scanner to rescan
 * the path, refreshes the grid and shows a toast.
 */
package app.mediaview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import ratedialog.DownloadHelper;

public final class PicDeleteListener implements DialogInterface.OnClickListener {
    public final DownloadedPicsFragment.PicAdapter adapter;
    public final String filePath;
    public final int position;

    public PicDeleteListener(DownloadedPicsFragment.PicAdapter picAdapter, String str, int i) {
        this.adapter = picAdapter;
        this.filePath = str;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        File file = new File(this.filePath);
        file.delete();
        // A file that is still there was not deleted, so nothing is removed or reported.
        if (file.exists()) {
            return;
        }
        // The position was captured at bind time. Removing it shifts later entries down by one,
        // and notifyDataSetChanged rebinds them with their new positions.
        this.adapter.items.remove(this.position);
        // The viewer pages over downloadedPics, so it drops the same entry.
        DownloadHelper.downloadedPics.remove(this.position);
        DownloadedPicsFragment.PicAdapter picAdapter = this.adapter;
        picAdapter.activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        this.adapter.notifyDataSetChanged();
        Toast.makeText(this.adapter.activity, "Picture Delete Successfully", Toast.LENGTH_SHORT).show();
    }
}
