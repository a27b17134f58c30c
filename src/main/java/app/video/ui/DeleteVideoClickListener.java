/*
 * Handles the delete option of a video's options sheet: it closes the sheet, then hands the video
 * to the owning adapter's FileDeleter if one is set.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import callback.FileDeleter;
import model.VideoItem;

public final class DeleteVideoClickListener
        implements View.OnClickListener {

    public final SimpleVideoAdapter owner;
    public final BottomSheetDialog dialog;
    public final VideoItem item;

    @Override
    public final void onClick(View ignoredView) {
        SimpleVideoAdapter adapter = this.owner;
        BottomSheetDialog sheet = dialog;
        VideoItem video = item;

        // Throws NullPointerException here if owner is null, before the sheet is touched.
        adapter.getClass();
        sheet.dismiss();

        // Any exception from the deleter is printed and swallowed, so the click never crashes; the
        // sheet is already closed by then.
        try {
            FileDeleter deleter = adapter.deleter;
            if (deleter != null) {
                deleter.deleteVideo(video);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DeleteVideoClickListener(SimpleVideoAdapter a,
                                    BottomSheetDialog d,
                                    VideoItem i,
                                    int p) {
        owner = a;
        dialog = d;
        item = i;
    }
}
