/*
 * Handles the splash app-open ad's full-screen events and moves the user on from the splash
 * screen. Dismissal clears the ad, records that the splash ad was shown, can start the
 * interstitial cooldown, and navigates after 50 ms. A show failure navigates at once unless the
 * splash is paused or already leaving. Each navigation opens the language screen when no language
 * is set. Otherwise it opens the main screen if storage permissions are held, or the permission
 * screen if not, and it always finishes the splash activity. leavingSplash is set before
 * navigating, and the failure path and the load fallback task check it first.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.LanguageActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PermissionActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.ads.SplashOpenAds;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import analytics.Analytics;
import ratedialog.DownloadHelper;

public final class SplashAdCallback extends FullScreenContentCallback {
    public final Activity activity;

    public SplashAdCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        SplashOpenAds.appOpenAd = null;
        DownloadHelper.splashAdShown = true;
        SplashOpenAds.adsDisabled = true;
        Analytics.track(MyApplication.analytics, "Splashopen_ad_closed");

        // When cooldownAfterAppOpen is "yes", the interstitial cooldown also starts here, so interstitials wait
        // cooldownMillis after the splash ad closes.
        if (DownloadHelper.cooldownAfterAppOpen.matches("yes")) {
            InterstitialManager.cooldownActive = true;
            new CooldownTimer(InterstitialManager.cooldownMillis).start();
        }

        // Navigation runs 50 ms later. leavingSplash is set first, so the load-failure
        // fallback task then does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SplashOpenAds.leavingSplash = true;

                // Same three-way choice as the failure path: language first, then storage
                // permissions.
                if (DownloadHelper.isLanguageSet(activity, false)) {
                    if (SplashOpenAds.hasStoragePermissions(activity)) {
                        activity.startActivity(new Intent(activity, Main_Act.class));
                        activity.finish();
                    } else {
                        activity.startActivity(new Intent(activity, PermissionActivity.class));
                        activity.finish();
                    }
                } else {
                    activity.startActivity(new Intent(activity, LanguageActivity.class));
                    activity.finish();
                }
            }
        }, 50L);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        SplashOpenAds.appOpenAd = null;
        // Unlike dismissal, a show failure leaves adsDisabled false.
        SplashOpenAds.adsDisabled = false;
        Analytics.track(MyApplication.analytics, "Splashopen_failed_toshow");

        // A paused splash, or one that is already leaving, does not navigate from here, but the ad
        // above has already been cleared.
        if (SplashOpenAds.isPaused || SplashOpenAds.leavingSplash) {
            return;
        }

        // Set before navigating, so the load fallback task, which checks this flag, does not start
        // a second screen.
        SplashOpenAds.leavingSplash = true;

        if (DownloadHelper.isLanguageSet(activity, false)) {
            if (SplashOpenAds.hasStoragePermissions(activity)) {
                activity.startActivity(new Intent(activity, Main_Act.class));
                activity.finish();
            } else {
                activity.startActivity(new Intent(activity, PermissionActivity.class));
                activity.finish();
            }
        } else {
            activity.startActivity(new Intent(activity, LanguageActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        SplashOpenAds.adsDisabled = true;

        // Notifies SplashActivity through its static handler with what = 1 as soon as the ad
        // appears.
        Message message = new Message();
        message.what = 1;
        SplashActivity.messageHandler.sendMessage(message);

        // Recorded on show as well as on dismissal, so a shown ad counts even if it is never
        // dismissed normally.
        DownloadHelper.splashAdShown = true;
        Analytics.track(MyApplication.analytics, "Splashopen_Showed_full");
    }
}
