/*
 * Handles a tap on a search result row. It points the shared AppData playlist at the adapter's
 * items, makes the tapped video current and resets the position. When a service is present and no
 * popup is showing, it prepares playback, opens PlayVideo_Act and then releases the popup player.
 * While a popup is showing, it asks the host for overlay permission instead.
 */
package app.video.ui;

import android.content.Intent;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;
import app.click.ServiceBoundActivity;
import model.VideoItem;
import ratedialog.AppData;

    /**
     * Starts full-screen playback of the clicked row, using the adapter's whole list as the
     * playlist.
     */
    public final class SearchResultClickListener implements View.OnClickListener {
        public final SimpleVideoAdapter owner;
        public final VideoItem item;


        public SearchResultClickListener(SimpleVideoAdapter owner,
                                      VideoItem item, int position, SimpleVideoAdapter.SimpleVideoViewHolder h) {
            this.owner = owner;
            this.item  = item;
        }

        @Override
        public final void onClick(View v) {

            SimpleVideoAdapter adapter = owner;
            VideoItem video          = item;    // selected clip

            adapter.getClass();
            AppData app = AppData.instance;

            // Playlist and current video are written before the service check, so they change even
            // when no playback starts.
            app.playlist         = adapter.items;
            app.currentVideo    = video;
            // Reset to 0 so the new clip starts from its beginning.
            app.playbackPosition = 0L;

            // Without a current activity, only the shared state above is updated.
            if (app.getService() != null) {
                // When overlay permission is needed, adapter.activity must be a
                // ServiceBoundActivity or the cast throws.
                if(!app.isPopupShowing())
                {
                    // Playback is prepared before PlayVideo_Act starts. The popup player is
                    // released afterwards, and only when a service exists.
                    app.service.preparePlayback(false);
                    adapter.activity
                            .startActivity(new Intent(adapter.activity, PlayVideo_Act.class));

                    // startActivity only queues the launch, so this release runs before
                    // PlayVideo_Act has opened.
                    Service_VideoPlay service = app.service;
                    if (service != null) {
                        service.releasePopupPlayer();
                    }
                }
                else
                {
                    ((ServiceBoundActivity) adapter.activity).requestOverlayPermission(adapter.activity);
                }

                try {   // null check on the selected video
                    video.getClass();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
    }
