package app.click;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Holds PlayVideo_Act for this interface; no methods are overridden here.
 */
public final class ExpandCallback implements ExpandableLayout.b_2 {
    public final PlayVideo_Act activity;

    public ExpandCallback(PlayVideo_Act activity) {
        this.activity = activity;
    }
}
