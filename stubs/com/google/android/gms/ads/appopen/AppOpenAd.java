// Stand-in for Google Mobile Ads' AppOpenAd: a blank ad, loaded and shown on the main looper.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.StandIn;

public final class AppOpenAd {
    private FullScreenContentCallback callback;

    /**
     * Ignores context, unit id, request and orientation.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, final AppOpenAdLoadCallback loadCallback) {
        final LoadAdError error = StandIn.nextLoadError();
        StandIn.post(() -> {
            if (error == null) loadCallback.onAdLoaded(new AppOpenAd());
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

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }
}
