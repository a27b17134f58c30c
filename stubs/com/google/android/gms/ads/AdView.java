// Stand-in for Google Mobile Ads' banner AdView: a blank view that reports each load to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports nothing more to its listener, as a destroyed banner does. */
    public void destroy() {
        adListener = null;
    }

    /** Reports to the listener set by then, on the main looper. */
    public void loadAd(AdRequest request) {
        final LoadAdError error = StandIn.nextLoadError();
        StandIn.post(() -> {
            if (adListener == null) return;
            if (error == null) adListener.onAdLoaded();
            else adListener.onAdFailedToLoad(error);
        });
    }
}
