/*
 * Deletes favorites whose title matches the tapped video and refreshes the adapter from the store.
 * The sheet is closed first, then the store is scanned and edited by index. A toast is shown, and
 * the adapter is handed the store's list as it stands after the removals.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.VideoItem;
import util.FavoriteStore;
import util.ShareHelper;

/**
 * Removes a video from the favorites list, then reloads the list from the store.
 */
public final class FavoritesRemoveListener implements View.OnClickListener {
    public final FavoritesAdapter adapter;
    public final BottomSheetDialog dialog;
    public final VideoItem video;

    @Override
    public final void onClick(View view) {
        FavoritesAdapter videoListAdapter = this.adapter;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        VideoItem videoItem = this.video;
        // Closing the sheet first means it is already gone even if a later store call throws.
        bottomSheetDialog.dismiss();
        // Entries are matched by title ignoring case, not by path.
        for (int i = 0; i < FavoriteStore.getFavorites(videoListAdapter.activity).size(); i++) {
            if (((VideoItem) FavoriteStore.getFavorites(videoListAdapter.activity).get(i)).title.equalsIgnoreCase(videoItem.title)) {
                // Removal goes by position in the store's list, not by the item itself.
                FavoriteStore.removeFavorite(i, videoListAdapter.activity);
            }
        }
        // The toast shows whether or not any entry matched.
        ShareHelper.showToast(videoListAdapter.activity, "Remove Successfully");
        // An empty store sends updateList down its reload path.
        videoListAdapter.updateList(FavoriteStore.getFavorites(videoListAdapter.activity));
    }

    public FavoritesRemoveListener(FavoritesAdapter videoListAdapter, VideoItem videoItem, BottomSheetDialog bottomSheetDialog) {
        this.adapter = videoListAdapter;
        this.dialog = bottomSheetDialog;
        this.video = videoItem;
    }
}
