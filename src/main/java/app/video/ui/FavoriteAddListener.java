/*
 * Adds the sheet's video to the stored favorites, flags the play list, then shows a confirmation
 * toast. The adapter shows this row only when no stored favorite has the same title.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.video.PlayListFragment;
import model.VideoItem;
import util.FavoriteStore;
import util.ShareHelper;

public final class FavoriteAddListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final BottomSheetDialog dialog;
    public final VideoItem video;

    @Override
    public final void onClick(View view) {
        VideoListAdapter videoListAdapter = this.adapter;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        VideoItem videoItem = this.video;
        // The sheet is dismissed before the store is touched, matching the delete row.
        bottomSheetDialog.dismiss();
        FavoriteStore.addFavorite(videoListAdapter.activity, videoItem);
        // A static field, so the flag is set for PlayListFragment as a whole, not for one
        // instance.
        PlayListFragment.needsRefresh = true;
        ShareHelper.showToast(videoListAdapter.activity, "Added successfully");
    }

    public FavoriteAddListener(VideoListAdapter videoListAdapter, VideoItem videoItem, BottomSheetDialog bottomSheetDialog) {
        this.adapter = videoListAdapter;
        this.dialog = bottomSheetDialog;
        this.video = videoItem;
    }
}
