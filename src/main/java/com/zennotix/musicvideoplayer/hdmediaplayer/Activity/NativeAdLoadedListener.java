/*
 * Stores each loaded native ad in the static SplashActivity.nativeAd field, replacing any earlier
 * one.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import com.google.android.gms.ads.nativead.NativeAd;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        SplashActivity.nativeAd = nativeAd;
    }
}
