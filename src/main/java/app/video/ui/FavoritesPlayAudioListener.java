/*
 * Handles the audio-only entry of a favorite's options sheet. It turns on the play-as-audio
 * setting, then points the shared AppData playlist and current video at the adapter's list and the
 * tapped item. It then asks the bound service to prepare playback and closes the sheet.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.VideoItem;
import ratedialog.AppData;
import util.AppSettings;

/**
 * Options entry that plays a favorite as audio only.
 */
public final class FavoritesPlayAudioListener implements View.OnClickListener {
    public final FavoritesAdapter adapter;
    public final VideoItem video;

    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(View view) {
        FavoritesAdapter videoListAdapter = this.adapter;
        VideoItem videoItem = this.video;
        BottomSheetDialog bottomSheetDialog = this.dialog;

        // The audio flag is set before preparePlayback so the service picks it up for this start.
        AppSettings.getInstance(videoListAdapter.activity).setPlayAsAudio(true);
        AppData appData = AppData.instance;
        // The playlist is the adapter's own list object, not a copy, so later edits to that list
        // show up in the shared state.
        appData.playlist = videoListAdapter.videos;
        appData.currentVideo = videoItem;
        // AppData.service is used without a null check, so a bound service is required here.
        appData.service.preparePlayback(false);

        // Dismissed last; if preparePlayback throws, the sheet stays open.
        bottomSheetDialog.dismiss();
    }

    public FavoritesPlayAudioListener(FavoritesAdapter videoListAdapter, VideoItem videoItem, BottomSheetDialog bottomSheetDialog) {
        this.adapter = videoListAdapter;
        this.video = videoItem;
        this.dialog = bottomSheetDialog;
    }
}
