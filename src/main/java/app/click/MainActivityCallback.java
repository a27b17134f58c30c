package app.click;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

/**
 * Holds Main_Act for this interface; no methods are overridden here.
 */
public final class MainActivityCallback implements q.r0_2.a_2 {
    public final Main_Act activity;

    public MainActivityCallback(Main_Act activity) {
        this.activity = activity;
    }
}
