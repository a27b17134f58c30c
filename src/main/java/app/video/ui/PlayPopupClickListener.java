/*
 * Handles the popup-play option of a video options sheet: it records the video and the adapter's
 * whole list as the current video and playlist in the shared AppData, asks a ServiceBoundActivity
 * host for overlay permission, then closes the sheet.
 */
package app.video.ui;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.click.ServiceBoundActivity;
import model.VideoItem;
import ratedialog.AppData;

    public final class PlayPopupClickListener implements View.OnClickListener {
        public final SimpleVideoAdapter owner;
        public final VideoItem item;
        public final BottomSheetDialog dialog;

        @Override
        public final void onClick(View v) {
            SimpleVideoAdapter adapter = owner;
            VideoItem video = item;
            BottomSheetDialog sheet = dialog;

            adapter.getClass();

            AppData app = AppData.instance;
            app.currentVideo = video;
            // The playlist is the adapter's list object itself, not a copy, and both fields are
            // set before the permission request runs.
            app.playlist      = adapter.items;

            // Any other host activity gets no request, but AppData is still updated and the sheet
            // still closes.
            if (adapter.activity instanceof ServiceBoundActivity) {
                ((ServiceBoundActivity) adapter.activity)
                        .requestOverlayPermission(adapter.activity);
            }
            sheet.dismiss();
        }

        public PlayPopupClickListener(SimpleVideoAdapter owner,
                                      VideoItem item,
                                      BottomSheetDialog dialog) {
            this.owner  = owner;
            this.item   = item;
            this.dialog = dialog;
        }


    }
