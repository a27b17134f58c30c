// Stand-in for Google Mobile Ads' InterstitialAd: a blank ad, loaded and shown on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;

public final class InterstitialAd {
    private FullScreenContentCallback callback;

    /**
     * Ignores context, unit id and request.
     */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback loadCallback) {
        final LoadAdError error = StandIn.nextLoadError();
        StandIn.post(() -> {
            if (error == null) loadCallback.onAdLoaded(new InterstitialAd());
            else loadCallback.onAdFailedToLoad(error);
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Draws nothing, unlike the SDK; only reports shown, then dismissed.
     */
    public void show(Activity activity) {
        StandIn.show(callback);
    }
}
