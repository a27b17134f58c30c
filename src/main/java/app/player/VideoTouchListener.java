/*
 * Each DOWN stores the window position and the finger's raw point. MOVE offsets the window by the
 * finger's travel once it passes 10 px, and moved then stays true for that gesture. UP without a
 * drag toggles both controls and stamps lastToggleTime for PopupAutoHideTask.
 */
package app.player;

import android.view.MotionEvent;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

/**
 * Drags the popup window with the finger; a tap without movement shows or hides its controls.
 */
public final class VideoTouchListener implements View.OnTouchListener {
    public final Service_VideoPlay service;
    public int startX, startY;
    public float touchX, touchY;
    public boolean moved;

    public VideoTouchListener(Service_VideoPlay service) {
        this.service = service;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = service.layoutParams.x;
                startY = service.layoutParams.y;
                // Uses raw screen coordinates, because view-relative ones would shift as the
                // window moves under the finger.
                touchX = event.getRawX();
                touchY = event.getRawY();
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - touchX);
                int dy = (int) (event.getRawY() - touchY);
                // Movement of up to 10 px still counts as a tap.
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) moved = true;
                if (moved) {
                    // For example, with the window at (50, 60) and the finger moving from (100,
                    // 200) to (130, 215), dx 30 passes the limit and the window moves to (80, 75).
                    service.layoutParams.x = startX + dx;
                    service.layoutParams.y = startY + dy;
                    service.windowManager.updateViewLayout(service.popupView, service.layoutParams);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    // Both controls follow topControls' state, so they always toggle together.
                    int visibility = service.topControls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
                    service.topControls.setVisibility(visibility);
                    service.playPauseButton.setVisibility(visibility);
                    service.lastToggleTime = System.currentTimeMillis();
                }
                break;
        }
        return true;
    }
}
