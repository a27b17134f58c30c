/*
 * Shares a favorite from its options sheet by passing the adapter's activity and the item's file
 * path to ShareHelper, then closing the sheet.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.VideoItem;
import util.ShareHelper;

/**
 * Options entry that hands a favorite's file path to the share helper.
 */
public final class FavoritesShareListener implements View.OnClickListener {
    /**
     * The adapter is kept only for its activity, which ShareHelper receives as the context.
     */
    public final FavoritesAdapter adapter;
    public final VideoItem video;

    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        FavoritesAdapter videoListAdapter = this.adapter;
        VideoItem videoItem = this.video;
        BottomSheetDialog bottomSheetDialog = this.dialog;
        // Shares by path, so the file's location at tap time is what gets sent.
        ShareHelper.share(videoListAdapter.activity, videoItem.path);
        // The sheet closes after the share call returns.
        bottomSheetDialog.dismiss();
    }

    /**
     * All three references are fixed at construction, so one listener serves one item's sheet.
     */
    public FavoritesShareListener(FavoritesAdapter videoListAdapter, VideoItem videoItem, BottomSheetDialog bottomSheetDialog) {
        this.adapter = videoListAdapter;
        this.video = videoItem;
        this.dialog = bottomSheetDialog;
    }
}
