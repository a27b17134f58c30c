/*
 * Reacts to a loaded interstitial's full-screen events by updating InterstitialManager's shared
 * static state. A successful show marks that an ad has been shown, counts it, and starts loading
 * the next one. Dismissal sets the cooldown and starts a CooldownTimer that clears it later. A
 * show failure drops the ad and sets loadFailed, so a later show call on a connected network can
 * reload it.
 */
package ads;

import android.app.Activity;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import analytics.Analytics;

public final class InterstitialFullScreenCallback extends FullScreenContentCallback {
    public final Activity activity;

    public InterstitialFullScreenCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        InterstitialManager.cooldownActive = true;
        new CooldownTimer(InterstitialManager.cooldownMillis).start();
        Analytics.track(MyApplication.analytics, "G_Inter_onAdDismissed");
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        InterstitialManager.interstitialAd = null;
        InterstitialManager.loadFailed = true;
        Analytics.track(MyApplication.analytics, "G_Inter_onAdFailedToShow");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        InterstitialManager.adShowed = true;
        InterstitialManager.showCount++;
        // Runs after showCount is incremented, so when the count now equals showLimit, load
        // returns early and no further ad is requested. Otherwise the new ad gets a callback bound
        // to this same activity.
        InterstitialManager.load(activity);
        Analytics.track(MyApplication.analytics, "G_Inter_onAdShowed");
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }
}
