/*
 * Reschedules itself every 500 ms on controlContainer and measures the time since lastToggleTime,
 * which VideoTouchListener sets on each tap.
 */
package app.player;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

/**
 * 500 ms tick of the popup window: hides its controls 3 s after the last tap or play/pause, and
 * stops once the popup is gone.
 */
public final class PopupAutoHideTask implements Runnable {
    public final Service_VideoPlay service;

    public PopupAutoHideTask(Service_VideoPlay service) {
        this.service = service;
    }

    @Override
    public void run() {
        // Returning without reposting ends the loop once popupView is null.
        if (service.popupView == null) return;
        // The time is checked only on ticks, so the controls disappear 3 to 3.5 s after the last
        // toggle.
        if (System.currentTimeMillis() - service.lastToggleTime > 3000) {
            service.topControls.setVisibility(View.GONE);
            service.playPauseButton.setVisibility(View.GONE);
        }
        service.controlContainer.postDelayed(this, 500);
    }
}
