/*
 * Sends the service its toggle-pause action on every click, whatever the current state.
 */
package app.player;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

/**
 * Popup play/pause button.
 */
public final class PauseToggleListener implements View.OnClickListener {
    public final Service_VideoPlay service;

    public PauseToggleListener(Service_VideoPlay service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.handleAction("com.sdcdoe.videoplayer.togglepause");
    }
}
