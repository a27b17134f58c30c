/*
 * Passes the video's file path and the adapter's activity to ShareHelper.share when this entry of
 * a SimpleVideoAdapter options sheet is tapped, then closes the sheet, the same steps
 * ShareOptionClickListener runs.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.VideoItem;
import util.ShareHelper;

public final class ShareAdapterClickListener implements View.OnClickListener
{
    public final SimpleVideoAdapter adapter;
    public final VideoItem item;
    public final BottomSheetDialog dialog;
    
    public ShareAdapterClickListener(final SimpleVideoAdapter adapter, final VideoItem item, final BottomSheetDialog dialog) {
    	this.adapter = adapter;
		this.item = item;
		this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        ShareHelper.share(adapter.activity, item.path);
        dialog.dismiss();
    }
}
