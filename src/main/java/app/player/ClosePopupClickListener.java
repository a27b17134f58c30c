/*
 * Sends the service its close action when the popup's button is clicked.
 */
package app.player;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

/**
 * Popup "close" button: closes the popup, stops playback and removes the notification.
 */
public final class ClosePopupClickListener implements View.OnClickListener {
    public final Service_VideoPlay service;

    public ClosePopupClickListener(Service_VideoPlay service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        // Uses the same action string that MediaSessionCallback.onStop sends.
        service.handleAction("com.sdcdoe.videoplayer.close");
    }
}
