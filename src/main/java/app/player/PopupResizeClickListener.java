/*
 * Recomputes the popup's layout params at its current x and y, then applies them to the window.
 */
package app.player;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

/**
 * Popup resize button: moves to the next window size at the same place.
 */
public final class PopupResizeClickListener implements View.OnClickListener {
    public final Service_VideoPlay service;

    public PopupResizeClickListener(Service_VideoPlay service) {
        this.service = service;
    }

    @Override
    public void onClick(View view) {
        service.updateLayoutParams(service.layoutParams.x, service.layoutParams.y);
        // updateViewLayout is what makes the changed params take effect on screen.
        service.windowManager.updateViewLayout(service.popupView, service.layoutParams);
    }
}
