package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.VideoItem;
import ratedialog.AppData;
import util.AppSettings;

/**
 * Plays the item as audio from the options sheet.
 */
public final class PlayAudioClickListener implements View.OnClickListener
{
    public final PlayerVideoAdapter adapter;
    public final VideoItem item;
    public final BottomSheetDialog dialog;
    
    public PlayAudioClickListener(final PlayerVideoAdapter adapter, final VideoItem item, final BottomSheetDialog dialog) {
    	this.adapter = adapter;
		this.item = item;
		this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        // The audio flag is set on the shared helper before playback is prepared. service
        // must be non-null here, since it is used without a check.
        AppSettings.getInstance(adapter.activity);
        AppSettings.setPlayAsAudio(true);
        AppData data = AppData.instance;
        data.playlist = adapter.items;
        data.currentVideo = item;
        data.service.preparePlayback(false);
        dialog.dismiss();
    }
}
