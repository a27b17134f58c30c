/*
 * Entry of a SimpleVideoAdapter options sheet. It closes the sheet, calls
 * FavoriteStore.removeFavorite for stored favorites whose titles equal the video's ignoring case,
 * raises PlayListFragment's static needsRefresh flag and shows a toast.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.video.PlayListFragment;
import model.VideoItem;
import util.FavoriteStore;
import util.ShareHelper;

public final class RemoveFromPlaylistAdapterListener implements View.OnClickListener
{
    public final SimpleVideoAdapter adapter;
    public final BottomSheetDialog dialog;
    public final VideoItem item;
    
    public RemoveFromPlaylistAdapterListener(final SimpleVideoAdapter adapter, final VideoItem item, final BottomSheetDialog dialog) {
    	this.adapter = adapter;
		this.dialog = dialog;
		this.item = item;
    }
    
    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        // The match is by title, not path, so favorites for other files with the same title can be
        // removed as well.
        for (int i = 0; i < FavoriteStore.getFavorites(adapter.activity).size(); i++) {
            if (((VideoItem) FavoriteStore.getFavorites(adapter.activity).get(i)).title.equalsIgnoreCase(item.title)) {
                FavoriteStore.removeFavorite(i, adapter.activity);
            }
        }
        PlayListFragment.needsRefresh = true;
        ShareHelper.showToast(adapter.activity, "Remove Successfully");
    }
}
