/*
 * Keeps the video screen's expand button in step with an ExpandableLayout while it animates.
 */
package app.click;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Turns the expand button with the control panel's expansion.
 */
public final class ExpandCallback implements ExpandableLayout.OnExpansionUpdateListener {
    public final PlayVideo_Act activity;

    public ExpandCallback(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onExpansionUpdate(float expansionFraction, int state) {
        // The fraction runs from 0 (collapsed) to 1 (expanded), so the button turns from 0 to 180
        // degrees; halfway gives 90.
        activity.expandControlButton.setRotation(expansionFraction * 180);
    }
}
