/*
 * Runnable that hides PlayVideo_Act's forwardBackwardText whenever it runs; when that happens is
 * up to whoever posts it, and the activity stays referenced until then.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * Hides the forward/backward text. GONE also frees its layout space.
 */
public final class HideSeekTextRunnable implements Runnable {
    public final PlayVideo_Act activity;

    public HideSeekTextRunnable(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.forwardBackwardText.setVisibility(View.GONE);
    }
}
