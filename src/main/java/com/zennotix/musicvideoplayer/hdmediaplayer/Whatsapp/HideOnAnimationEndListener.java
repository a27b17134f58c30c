/*
 * Hides a view once the animation it listens to has ended. The start and repeat callbacks do
 * nothing, so the view stays visible through every repeat.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp;

import android.view.View;
import android.view.animation.Animation;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

public final class HideOnAnimationEndListener implements Animation.AnimationListener {

    /**
     * The view to set GONE; it is set once in the constructor.
     */
    public final View view;


    @Override
    public final void onAnimationEnd(Animation animation) {
        String str = Main_Act.appFolderName;
        view.setVisibility(View.GONE);
    }
    public HideOnAnimationEndListener(View animatedView) {
        view = animatedView;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
