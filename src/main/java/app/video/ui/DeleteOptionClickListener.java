/*
 * Delete entry of a PlayerVideoAdapter options sheet: closes the sheet, then hands the video to
 * the adapter's FileDeleter when one is set.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import callback.FileDeleter;
import model.VideoItem;

public final class DeleteOptionClickListener implements View.OnClickListener
{
    public final PlayerVideoAdapter list;
    public final BottomSheetDialog dialog;
    public final VideoItem item;
    
    public DeleteOptionClickListener(final PlayerVideoAdapter list, final VideoItem item, final BottomSheetDialog dialog) {
    	this.list = list;
		this.dialog = dialog;
		this.item = item;
    }
    
    @Override
    public void onClick(final View v) {
        dialog.dismiss();
        try {
            FileDeleter deleter = list.deleter;
            if (deleter != null) {
                deleter.deleteVideo(item);
            }
        }
        catch (Exception deleteError) {
            deleteError.printStackTrace();
        }
    }
}
