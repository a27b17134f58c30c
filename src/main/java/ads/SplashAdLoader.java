/*
 * Receives the splash app-open ad's load result. It either shows the ad right away or, on failure,
 * schedules a fallback that leaves the splash screen. A successful load stores the ad and its load
 * time in SplashOpenAds. It then shows the ad only when holding on load is off, splash ads are not
 * off, the splash is neither leaving nor paused, and the splash activity is alive. A failed load
 * posts SplashFallbackTask after 3.5 seconds, and that task navigates the same way the splash ad
 * callback does.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.LanguageActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PermissionActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.ads.SplashOpenAds;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import analytics.Analytics;
import ratedialog.DownloadHelper;

public final class SplashAdLoader extends AppOpenAd.AppOpenAdLoadCallback {

    @Override
    public void onAdLoaded(AppOpenAd ad) {
        SplashOpenAds.isLoadingAd = false;
        SplashOpenAds.appOpenAd = ad;
        // Load time in epoch milliseconds, taken from Date.getTime.
        SplashOpenAds.adLoadTime = new Date().getTime();
        SplashOpenAds.adLoadFailed = false;
        Analytics.track(MyApplication.analytics, "Splashopen_adloaded");

        // When appOpenHoldOnLoad is "yes", the ad stays stored and nothing is shown from this
        // callback.
        if (!DownloadHelper.appOpenHoldOnLoad.matches("yes") && !SplashOpenAds.leavingSplash && !DownloadHelper.splashAdsOff.matches("yes")) {
            Activity activity = SplashActivity.instance;
            // A null or finishing splash activity means there is no screen to show the ad over, so
            // the loaded ad is only kept.
            if (activity != null && !activity.isFinishing()) {
                if (SplashOpenAds.isAdAvailable()) {
                    // A paused splash skips showing here, and the ad remains stored in
                    // SplashOpenAds.
                    if (!SplashOpenAds.isPaused) {
                        Analytics.track(MyApplication.analytics, "Splashopen_show_from_load");
                        SplashOpenAds.showAd(SplashActivity.instance, DownloadHelper.appOpenAdUnit);
                    }
                }
            }
        }
    }

    @Override
    public void onAdFailedToLoad(LoadAdError err) {
        SplashOpenAds.isLoadingAd = false;
        SplashOpenAds.adLoadFailed = true;
        Analytics.track(MyApplication.analytics, "Splashopen_failed_load");

        // A new Handler binds to the calling thread's looper. The handler and the task are kept on
        // the SplashOpenAds instance, and the task runs 3500 ms after the failure.
        SplashOpenAds.instance.handler = new Handler();
        SplashOpenAds.instance.timeoutTask = new SplashFallbackTask();
        SplashOpenAds.instance.handler.postDelayed(SplashOpenAds.instance.timeoutTask, 3500L);
    }

    /**
     * Fallback for a failed splash ad load that opens the next screen without an ad, using the
     * same language and permission choice as SplashAdCallback.
     */
    public static final class SplashFallbackTask implements Runnable {
        @Override
        public void run() {
            // The state is checked again at run time because it may change during the delay.
            // leavingSplash is set before navigating, so other paths that check it do not
            // navigate again.
            if (!DownloadHelper.appOpenHoldOnLoad.matches("yes") && !SplashOpenAds.leavingSplash && !SplashOpenAds.isPaused) {
                if (!DownloadHelper.splashAdsOff.matches("yes")) {
                    Activity activity = SplashActivity.instance;
                    // Skipped when the activity is gone or finishing, or when noInternetShown is
                    // set.
                    if (activity != null && !activity.isFinishing() && !SplashActivity.noInternetShown) {
                        SplashOpenAds.leavingSplash = true;
                        Analytics.track(MyApplication.analytics, "Splashopen_intent_from_fail");
                        // The next screen is chosen in order: language screen if no language is
                        // set, then the main screen if storage permissions are held, otherwise the
                        // permission screen.
                        if (DownloadHelper.isLanguageSet(SplashActivity.instance, false)) {
                            if (SplashOpenAds.hasStoragePermissions(SplashActivity.instance)) {
                                SplashActivity.instance.startActivity(new Intent(SplashActivity.instance, Main_Act.class));
                                SplashActivity.instance.finish();
                            } else {
                                SplashActivity.instance.startActivity(new Intent(SplashActivity.instance, PermissionActivity.class));
                                SplashActivity.instance.finish();
                            }
                        } else {
                            SplashActivity.instance.startActivity(new Intent(SplashActivity.instance, LanguageActivity.class));
                            SplashActivity.instance.finish();
                        }
                    }
                }
            }
        }
    }
}
