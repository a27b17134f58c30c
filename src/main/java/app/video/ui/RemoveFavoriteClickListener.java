/*
 * Remove-favorite entry of a PlayerVideoAdapter options sheet. It closes the sheet, removes the
 * stored favorites whose titles equal the video's ignoring case, raises PlayListFragment's static
 * needsRefresh flag and shows a toast.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.video.PlayListFragment;
import model.VideoItem;
import util.FavoriteStore;
import util.ShareHelper;

public final class RemoveFavoriteClickListener implements View.OnClickListener
{
    public final PlayerVideoAdapter adapter;
    public final BottomSheetDialog dialog;
    public final VideoItem item;
    
    public RemoveFavoriteClickListener(final PlayerVideoAdapter adapter, final VideoItem item, final BottomSheetDialog dialog) {
    	this.adapter = adapter;
		this.dialog = dialog;
		this.item = item;
    }
    
    @Override
    public void onClick(final View v) {
    	dialog.dismiss();
        // Trace with matches at indexes 1 and 2: index 1 is removed, the decrement and increment
        // bring i back to 1, and the entry that moved there is removed too.
        for (int i = 0; i < FavoriteStore.getFavorites(adapter.activity).size(); i++) {
            if (((VideoItem) FavoriteStore.getFavorites(adapter.activity).get(i)).title.equalsIgnoreCase(item.title)) {
                FavoriteStore.removeFavorite(i, adapter.activity);
                // The next entry has moved into this index, so it is checked again.
                i--;
            }
        }
        PlayListFragment.needsRefresh = true;
        ShareHelper.showToast(adapter.activity, "Remove Successfully");
    }
}
