/*
 * Fills a content_video_info layout with one video's title, path, format, duration, date added,
 * size and resolution, and shows it in an AlertDialog with a transparent window background.
 * FavoritesAdapter's options sheet creates it with the adapter, the video and the sheet. On click
 * it uses the adapter's activity for both the builder and the inflater. The built dialog is handed
 * to CloseDialogListener, which the close icon triggers.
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
     * Opens a read-only info dialog for one video from the favorites list. The options sheet that
     * launched it is dismissed first, so the two dialogs never stack.
     */
    public final class FavoritesInfoListener implements View.OnClickListener {
        /**
         * Supplies the activity that hosts the dialog and provides the inflater, read at click
         * time.
         */
        public final FavoritesAdapter owner;
        /**
         * The options sheet that this click dismisses.
         */
        public final BottomSheetDialog dialog;
        /**
         * The video whose fields fill the dialog; it is read when the click happens, so later
         * changes to the item show.
         */
        public final VideoItem item;

        @Override
        public final void onClick(View v) {
            FavoritesAdapter adapter = owner;
            BottomSheetDialog sheet = dialog;
            VideoItem video = item;
            adapter.getClass();
            sheet.dismiss();
            AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);

            // With a null parent, the layout's root layout_* attributes are ignored; the dialog
            // window decides the size.
            View customDialog = adapter.activity
                    .getLayoutInflater()
                    .inflate(R.layout.content_video_info, null);

            ((TextView) customDialog.findViewById(R.id.txtVideoTitle))
                    .setText(video.title);

            ((TextView) customDialog.findViewById(R.id.txtLocation_value))
                    .setText(video.path);

            ((TextView) customDialog.findViewById(R.id.txtFormat_value))
                    .setText(FileSizeFormatter.getFormat(video.path));

            ((TextView) customDialog.findViewById(R.id.txtDuration_value))
                    .setText(video.duration);

            // Only dateAdded and the format pass through a formatter; the other fields are shown
            // as stored on the VideoItem.
            String formattedDate = DateFormatter.format(video.dateAdded);
            ((TextView) customDialog.findViewById(R.id.txtDateAdded_value))
                    .setText(formattedDate);

            ((TextView) customDialog.findViewById(R.id.txtFileSize_value))
                    .setText(video.fileSize);

            ((TextView) customDialog.findViewById(R.id.txResolution_value))
                    .setText(video.resolution);

            // The dialog is built around the filled view, so all texts are set before it is
            // created.
            builder.setView(customDialog);
            // The dialog is created before the close icon is wired, because the listener needs
            // this exact instance to dismiss.
            AlertDialog infoDialog = builder.create();

            // The window is only read after create(). Color 0 is fully transparent, so only the
            // inflated layout's own background shows.
            infoDialog.getWindow()
                    .setBackgroundDrawable(new ColorDrawable(0));

            ((ImageView) customDialog.findViewById(R.id.image_close))
                    .setOnClickListener(new CloseDialogListener(infoDialog));

            // Each click builds and shows a fresh dialog; none is kept on the listener.
            infoDialog.show();
        }

        /**
         * Arguments come in the order adapter, video, sheet, which differs from the field order;
         * the calls in FavoritesAdapter follow this order.
         */
        public FavoritesInfoListener(FavoritesAdapter owner,
                                      VideoItem item,
                                      BottomSheetDialog dialog) {
            this.owner  = owner;
            this.dialog = dialog;
            this.item   = item;
        }
    }
