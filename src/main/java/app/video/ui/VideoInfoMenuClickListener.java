/*
 * Closes a row's options sheet and opens an AlertDialog built from content_video_info, filled with
 * the video's title, path, format, duration, date added, size and resolution. The dialog is
 * created from a builder, given a transparent window background, wired to close from its
 * image_close view, and then shown.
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

    /**
     * Shows the same info dialog as the favorites list, here from a VideoListAdapter row's options
     * sheet.
     */
    public final class VideoInfoMenuClickListener implements View.OnClickListener {
        public final VideoListAdapter owner;
        public final BottomSheetDialog dialog;
        public final VideoItem item;

        @Override
        public final void onClick(View v) {
            VideoListAdapter adapter = owner;
            BottomSheetDialog sheet = dialog;               // action-sheet
            VideoItem video = item;

            // Throws NullPointerException if owner is null, before anything is dismissed or built.
            adapter.getClass();
            sheet.dismiss();

            /*  -----------  build dialog  ----------- */
            android.app.AlertDialog.Builder builder =
                    new android.app.AlertDialog.Builder(adapter.activity);

            // Inflated with no parent; the builder's setView attaches it to the dialog.
            View customDialog = adapter.activity
                    .getLayoutInflater().inflate(R.layout.content_video_info, null);

            ((TextView) customDialog.findViewById(R.id.txtVideoTitle))
                    .setText(video.title);

            ((TextView) customDialog.findViewById(R.id.txtLocation_value))
                    .setText(video.path);

            ((TextView) customDialog.findViewById(R.id.txtFormat_value))
                    .setText(FileSizeFormatter.getFormat(video.path));

            ((TextView) customDialog.findViewById(R.id.txtDuration_value))
                    .setText(video.duration);

            ((TextView) customDialog.findViewById(R.id.txtDateAdded_value))
                    .setText(DateFormatter.format(video.dateAdded));

            ((TextView) customDialog.findViewById(R.id.txtFileSize_value))
                    .setText(video.fileSize);

            ((TextView) customDialog.findViewById(R.id.txResolution_value))
                    .setText(video.resolution);

            // setView must come before create so the content is part of the built dialog.
            builder.setView(customDialog);
            android.app.AlertDialog infoDialog = builder.create();
            // Color 0 has zero alpha, so only the custom layout's own background shows.
            infoDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(0));

            ((ImageView) customDialog.findViewById(R.id.image_close))
                    .setOnClickListener(new DismissDialogListener(infoDialog));

            // The close listener needs the created dialog, which is why it is wired after create
            // and before show.
            infoDialog.show();
        }

        public VideoInfoMenuClickListener(VideoListAdapter owner,
                                          VideoItem item,
                                          BottomSheetDialog dialog) {
            this.owner  = owner;
            this.dialog = dialog;
            this.item   = item;
        }
    }
