/*
 * Handles a tap on the add-favorite entry of a PlayerVideoAdapter options sheet. It closes the
 * sheet, calls FavoriteStore.addFavorite with the adapter's activity, raises PlayListFragment's
 * static needsRefresh flag and shows a toast.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.video.PlayListFragment;
import model.VideoItem;
import util.FavoriteStore;
import util.ShareHelper;

public final class AddToFavoriteClickListener implements View.OnClickListener
{
    public final PlayerVideoAdapter adapter;
    public final BottomSheetDialog dialog;
    public final VideoItem item;
    
    public AddToFavoriteClickListener(final PlayerVideoAdapter adapter, final VideoItem item, final BottomSheetDialog dialog) {
    	this.adapter = adapter;
		this.dialog = dialog;
		this.item = item;
    }
    
    @Override
    public void onClick(final View v) {
        // The sheet is dismissed first, so it is already closed even if storing the favorite
        // throws.
        dialog.dismiss();
        FavoriteStore.addFavorite(adapter.activity, item);
        PlayListFragment.needsRefresh = true;
        ShareHelper.showToast(adapter.activity, "Added successfully");
    }
}
