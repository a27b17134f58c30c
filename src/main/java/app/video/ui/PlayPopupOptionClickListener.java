/*
 * Handles the popup entry of a video's options sheet. The shared AppData state is set to the
 * tapped item and the adapter's list. A host that is a ServiceBoundActivity is then asked for
 * overlay permission, and the sheet is dismissed.
 */
package app.video.ui;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.click.ServiceBoundActivity;
import model.VideoItem;
import ratedialog.AppData;

/**
 * Opens the chosen video in the popup player from the options sheet.
 */
public final class PlayPopupOptionClickListener implements View.OnClickListener
{
    /**
     * The adapter supplies both the playlist and the host activity.
     */
    public final PlayerVideoAdapter adapter;
    public final VideoItem item;
    public final BottomSheetDialog dialog;
    
    public PlayPopupOptionClickListener(final PlayerVideoAdapter adapter, final VideoItem item, final BottomSheetDialog dialog) {
    	this.adapter = adapter;
		this.item = item;
		this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        AppData data = AppData.instance;
        // Shared playback state points at this item and at this adapter's own list before the
        // popup opens.
        data.currentVideo = item;
        data.playlist = adapter.items;
        Activity activity = adapter.activity;
        // In an activity that is not a ServiceBoundActivity, the shared state is still set, but no
        // player opens.
        if (activity instanceof ServiceBoundActivity) {
            ((ServiceBoundActivity) activity).requestOverlayPermission(activity);
        }
        // Dismissal runs on both branches, after the shared state is set and after any permission
        // request.
        dialog.dismiss();
    }
}
