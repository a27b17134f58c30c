/*
 * Handles the popup entry of a favorite's options sheet. It makes the tapped item the shared
 * current video and the adapter's list the shared playlist. When the host is a
 * ServiceBoundActivity, it then asks that host for overlay permission, and it always closes the
 * sheet.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.click.ServiceBoundActivity;
import model.VideoItem;
import ratedialog.AppData;

/**
 * Options entry that queues a favorite for popup playback with the adapter's current list as
 * the playlist.
 */
public final class FavoritesPlayPopupListener implements View.OnClickListener {
    public final FavoritesAdapter adapter;
    public final VideoItem video;
    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        FavoritesAdapter videoListAdapter = this.adapter;
        VideoItem videoItem = this.video;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        AppData appData = AppData.instance;
        // Both shared fields are written before any permission request runs.
        appData.currentVideo = videoItem;
        // The adapter's list object is shared, not copied.
        appData.playlist = videoListAdapter.videos;
        // Hosts that are not a ServiceBoundActivity only get AppData updated and the sheet closed.
        if(videoListAdapter.activity instanceof ServiceBoundActivity) {
            ((ServiceBoundActivity)videoListAdapter.activity).requestOverlayPermission(videoListAdapter.activity);
        }
        // The sheet closes on every path, including when no permission request was made.
        bottomSheetDialog.dismiss();
    }

    public FavoritesPlayPopupListener(FavoritesAdapter videoListAdapter, VideoItem videoItem, BottomSheetDialog bottomSheetDialog) {
        this.adapter = videoListAdapter;
        this.video = videoItem;
        this.dialog = bottomSheetDialog;
    }
}
