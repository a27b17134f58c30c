/*
 * Shows a details dialog for one video from a SimpleVideoAdapter options sheet. The sheet closes
 * first. An AlertDialog is then built from content_video_info and filled with the title, path,
 * FileSizeFormatter.getFormat's text for the path, duration, the date added through DateFormatter,
 * file size and resolution. It is shown with a close icon.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.DateFormatter;
import model.VideoItem;
import util.FileSizeFormatter;

public final class VideoInfoClickListener implements View.OnClickListener
{
    public final SimpleVideoAdapter adapter;
    public final BottomSheetDialog dialog;
    public final VideoItem item;
    
    public VideoInfoClickListener(final SimpleVideoAdapter adapter, final VideoItem item, final BottomSheetDialog dialog) {
    	this.adapter = adapter;
		this.dialog = dialog;
		this.item = item;
    }
    
    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        final AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        // Inflated with no parent because the dialog supplies the container through setView.
        final View dialogView = adapter.activity.getLayoutInflater().inflate(R.layout.content_video_info, (ViewGroup)null);
        ((TextView)dialogView.findViewById(R.id.txtVideoTitle)).setText((CharSequence)item.title);
        ((TextView)dialogView.findViewById(R.id.txtLocation_value)).setText((CharSequence)item.path);
        ((TextView)dialogView.findViewById(R.id.txtFormat_value)).setText((CharSequence)FileSizeFormatter.getFormat(item.path));
        ((TextView)dialogView.findViewById(R.id.txtDuration_value)).setText((CharSequence)item.duration);
        final String dateAdded = DateFormatter.format(item.dateAdded);
        ((TextView)dialogView.findViewById(R.id.txtDateAdded_value)).setText((CharSequence)dateAdded);
        ((TextView)dialogView.findViewById(R.id.txtFileSize_value)).setText((CharSequence)item.fileSize);
        ((TextView)dialogView.findViewById(R.id.txResolution_value)).setText((CharSequence)item.resolution);
        builder.setView(dialogView);
        // The window exists once create has run, so it can be styled before show. The transparent
        // ColorDrawable lets the layout's own background show instead of the default dialog
        // background.
        final AlertDialog infoDialog = builder.create();
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((ImageView)dialogView.findViewById(R.id.image_close)).setOnClickListener(new DismissDialogClickListener(infoDialog));
        infoDialog.show();
    }
}
