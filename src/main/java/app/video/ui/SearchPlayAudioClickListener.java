/*
 * Starts audio-only playback of a search result from its options sheet. The global play-as-audio
 * setting is switched on, and the adapter's items and the tapped video become the shared playlist
 * and current video. The service then prepares playback and the sheet closes.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.VideoItem;
import ratedialog.AppData;
import util.AppSettings;

    /**
     * Plays the chosen video's audio, using the adapter's list as the playlist.
     */
    public final class SearchPlayAudioClickListener implements View.OnClickListener {
        public final SimpleVideoAdapter owner;
        public final VideoItem item;
        public final BottomSheetDialog dialog;

        @Override
        public final void onClick(View v) {
            SimpleVideoAdapter adapter = owner;
            VideoItem video = item;
            BottomSheetDialog sheet = dialog;

            AppSettings.getInstance(adapter.activity).getClass();
            // The audio flag is set before preparePlayback runs.
            AppSettings.setPlayAsAudio(true);

            AppData app = AppData.instance;
            // The adapter's list is shared by reference, so the playlist follows later changes to
            // that list.
            app.playlist      = adapter.items;
            app.currentVideo = video;

            // app.service must be set. A null service throws here, and the sheet stays open.
            app.service.preparePlayback(false);

            sheet.dismiss();
        }

        /**
         * Binds one listener to one row's item and its sheet.
         */
        public SearchPlayAudioClickListener(SimpleVideoAdapter owner,
                                       VideoItem item,
                                       BottomSheetDialog dialog) {
            this.owner  = owner;
            this.item   = item;
            this.dialog = dialog;
        }


    }
