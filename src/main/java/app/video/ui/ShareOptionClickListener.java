/*
 * Share entry of a PlayerVideoAdapter options sheet. It passes the video's file path and the
 * adapter's activity to ShareHelper.share, then dismisses the sheet, so the sheet stays open until
 * the share call returns.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.VideoItem;
import util.ShareHelper;

public final class ShareOptionClickListener implements View.OnClickListener
{
    public final PlayerVideoAdapter adapter;
    public final VideoItem item;
    public final BottomSheetDialog dialog;
    
    public ShareOptionClickListener(final PlayerVideoAdapter adapter, final VideoItem item, final BottomSheetDialog dialog) {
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
