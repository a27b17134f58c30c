/*
 * Handles the delete row of a video's options sheet. It closes the sheet, then passes the video to
 * deleteVideo on the adapter's FileDeleter callback.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import callback.FileDeleter;
import model.VideoItem;

public final class DeleteVideoListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final BottomSheetDialog dialog;
    public final VideoItem video;

    @Override
    public final void onClick(View view) {
        VideoListAdapter videoListAdapter = this.adapter;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        VideoItem videoItem = this.video;
        // The sheet closes first, so it is already gone when no callback is set or when the
        // callback throws.
        bottomSheetDialog.dismiss();
        // Exceptions from the callback are printed and caught here, so they do not escape the
        // click handler.
        try {
            FileDeleter fileDeleter = videoListAdapter.callback;
            if (fileDeleter != null) {
                fileDeleter.deleteVideo(videoItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DeleteVideoListener(VideoListAdapter videoListAdapter, VideoItem videoItem, BottomSheetDialog bottomSheetDialog) {
        this.adapter = videoListAdapter;
        this.dialog = bottomSheetDialog;
        this.video = videoItem;
    }
}
