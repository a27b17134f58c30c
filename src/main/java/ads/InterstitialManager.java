/*
 * Loads and shows AdMob interstitials through static state shared with the full-screen callback
 * and CooldownTimer. load requests an ad with DownloadHelper's content rating, stores it on
 * success, and sets loadFailed on failure. show presents the stored ad. The first ad is shown as
 * soon as one is stored. After that, once adShowed or the cooldown is set, show calls are counted,
 * and an ad is shown only after more than requestThreshold calls made outside the cooldown. Both
 * methods stop at once when showCount equals showLimit.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import util.StringBuilderFactory;
import text.TextJoiner;
import analytics.Analytics;
import ratedialog.DownloadHelper;

public final class InterstitialManager {

    /**
     * Set by a successful load and set to null by a load or show failure. After a show it is
     * replaced only when the reload started from the show callback succeeds.
     */
    public static InterstitialAd interstitialAd;
    public static boolean adShowed = false;
    public static boolean cooldownActive = false;
    public static boolean loadFailed = false;
    /**
     * Counts show calls made after the first ad or during the cooldown, and is reset to 0 when
     * that path shows an ad.
     */
    public static int requestCount = 0;

    public static int showLimit;
    public static int requestThreshold;
    /**
     * Duration handed to each CooldownTimer started on dismissal.
     */
    public static int cooldownMillis;

    public static int showCount = 0;

    public static void load(Activity activity) {
        DownloadHelper.interstitialLoadStarted = true;
        // Checked before any request, so with showLimit 3 the reload triggered by the third show
        // returns here.
        if (showCount == showLimit) {
            Analytics.track(MyApplication.analytics, "G_Inter_Return_init");
            return;
        }
        MyApplication.analytics.logEvent("G_Inter_init", new Bundle());

        Bundle extras = new Bundle();
        // Passed as AdMob network extras to cap the rating of the ads served.
        extras.putString("max_ad_content_rating_v2", DownloadHelper.adContentRating);

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

        InterstitialAd.load(activity, DownloadHelper.interstitialAdUnit, request, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                loadFailed = false;
                Analytics.track(MyApplication.analytics, "G_Inter_onAdLoaded");
                interstitialAd = ad;
                // Binds the full-screen callback to the activity that started this load, which it
                // later reuses for reloads.
                ad.setFullScreenContentCallback(new InterstitialFullScreenCallback(activity));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
                loadFailed = true;
                // The error code is appended to the event name, so code 3 logs
                // G_Inter_onAdFailed_3.
                Analytics.track(MyApplication.analytics, StringBuilderFactory.create("G_Inter_onAdFailed_").append(error.getCode()).toString());
            }
        });
    }

    public static void show(Activity activity, String source) {
        if (showCount == showLimit) {
            Analytics.track(MyApplication.analytics, "G_Inter_Return_init");
            return;
        }

        Analytics.track(MyApplication.analytics, TextJoiner.join("G_Inter_Req_", source));
        Analytics.track(MyApplication.analytics, "G_Inter_Total_Req_");

        // adShowed is set only by the show callback, so before the first successful show the
        // simpler else branch runs.
        if (adShowed || cooldownActive) {
            requestCount++;
            if (interstitialAd != null) {
                // after the first ad, show again only once enough requests have passed outside the cooldown
                boolean shouldShow = !(cooldownActive || requestCount <= requestThreshold || showCount == showLimit);

                // With requestThreshold 2 and no cooldown, requestCount goes 1 (skip), 2 (skip), 3
                // (show, reset to 0). Any call made during the cooldown still increments the count
                // but is never shown.
                if (shouldShow) {
                    requestCount = 0;
                    Analytics.track(MyApplication.analytics, "GInter_AdsShowornot_true");
                } else {
                    Analytics.track(MyApplication.analytics, "G_Inter_AdsShowornot_false");
                }

                if (shouldShow) {
                    interstitialAd.show(activity);
                    Analytics.track(MyApplication.analytics, TextJoiner.join("G_Inter_Show_", source));
                    Analytics.track(MyApplication.analytics, "G_Inter_Total_Show_");
                }
            } else {
                // With no stored ad, a reload starts only when a network is connected and the last
                // load failed. If no load has failed yet, nothing is requested.
                NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && loadFailed) {
                    load(activity);
                    Analytics.track(MyApplication.analytics, "G_Inter_Reload");
                }
            }
        } else {
            // First-ad path: there is no counting or threshold here, and any stored ad is shown
            // immediately.
            InterstitialAd ad = interstitialAd;
            if (ad != null) {
                ad.show(activity);
                Analytics.track(MyApplication.analytics, TextJoiner.join("G_Inter_Show_", source));
                Analytics.track(MyApplication.analytics, "G_Inter_Total_Show_");
            } else {
                NetworkInfo networkInfo = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isConnected() && loadFailed) {
                    load(activity);
                    Analytics.track(MyApplication.analytics, "G_Inter_Reload");
                }
            }
        }
    }
}
