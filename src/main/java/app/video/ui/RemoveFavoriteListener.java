/*
 * Removes a video from the favorites kept by FavoriteStore, matching on title without regard to
 * case, after closing the options sheet; it then flags PlayListFragment for refresh and shows a
 * toast.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.video.PlayListFragment;
import model.VideoItem;
import util.FavoriteStore;
import util.ShareHelper;

public final class RemoveFavoriteListener implements View.OnClickListener {
    public final VideoListAdapter owner;
    public final BottomSheetDialog dialog;
    public final VideoItem item;

    @Override
    public final void onClick(View v) {
        VideoListAdapter adapter = owner;
        BottomSheetDialog sheet = dialog;
        VideoItem video = item;
        adapter.getClass();
        sheet.dismiss();

        // getFavorites is called again on every pass, so the bound follows the store as entries
        // go. Example, with the store reflecting each removal: titles A, a, B and video title a
        // remove index 0, then the a that moved to index 0, leaving B.
        for (int i = 0; i < FavoriteStore.getFavorites(adapter.activity).size(); i++) {
            if (FavoriteStore.getFavorites(adapter.activity)
                    .get(i)
                    .title
                    .equalsIgnoreCase(video.title)) {
                FavoriteStore.removeFavorite(i, adapter.activity);
                // The next entry has moved into this index, so it is checked again.
                i--;
            }
        }

        // The flag and the toast are set even when no title matched.
        PlayListFragment.needsRefresh = true;
        ShareHelper.showToast(adapter.activity, "Remove Successfully");
    }

    public RemoveFavoriteListener(VideoListAdapter owner,
                                  VideoItem item,
                                  BottomSheetDialog dialog) {
        this.owner  = owner;
        this.dialog = dialog;
        this.item   = item;
    }
}
