/*
 * Shows a details dialog for one video. It closes the options sheet, inflates the info layout and
 * fills seven text fields from the VideoItem. The result is shown in an AlertDialog whose close
 * icon dismisses it. The host adapter supplies only the activity used for the builder and the
 * inflater.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.DateFormatter;
import model.VideoItem;
import util.FileSizeFormatter;

public final class VideoInfoListener implements View.OnClickListener {
    public final PlayerVideoAdapter host;
    public final BottomSheetDialog dialog;
    public final VideoItem video;

    @Override
    public final void onClick(View view) {
        PlayerVideoAdapter adapter = this.host;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        VideoItem videoItem = this.video;
        bottomSheetDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
        // Inflated with no parent because setView below places it inside the AlertDialog.
        View infoView = adapter.activity.getLayoutInflater().inflate(R.layout.content_video_info, null);
        ((TextView) infoView.findViewById(R.id.txtVideoTitle)).setText(videoItem.title);
        ((TextView) infoView.findViewById(R.id.txtLocation_value)).setText(videoItem.path);
        ((TextView) infoView.findViewById(R.id.txtFormat_value)).setText(FileSizeFormatter.getFormat(videoItem.path));
        ((TextView) infoView.findViewById(R.id.txtDuration_value)).setText(videoItem.duration);
        // Only dateAdded passes through a formatter; duration, size and resolution are shown
        // exactly as stored on the item.
        String dateAdded = DateFormatter.format(videoItem.dateAdded);
        ((TextView) infoView.findViewById(R.id.txtDateAdded_value)).setText(dateAdded);
        ((TextView) infoView.findViewById(R.id.txtFileSize_value)).setText(videoItem.fileSize);
        ((TextView) infoView.findViewById(R.id.txResolution_value)).setText(videoItem.resolution);
        builder.setView(infoView);
        AlertDialog alertDialog = builder.create();
        // getWindow is called after create() and before show(). Colour 0 is fully transparent, so
        // the layout's own background shows instead of the default dialog background.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        ((ImageView) infoView.findViewById(R.id.image_close)).setOnClickListener(new DialogDismissListener(alertDialog));
        alertDialog.show();
    }

    public VideoInfoListener(PlayerVideoAdapter adapter, VideoItem videoItem, BottomSheetDialog bottomSheetDialog) {
        this.host = adapter;
        this.dialog = bottomSheetDialog;
        this.video = videoItem;
    }
}
