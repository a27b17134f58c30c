/*
 * Listens for the splash native-ad load. On failure it clears the shared SplashActivity.nativeAd
 * so no earlier ad remains, while click and load events only pass through to the base class.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadListener extends AdListener {
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        SplashActivity.nativeAd = null;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
    }
}
