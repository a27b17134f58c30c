/*
 * Keeps app-open ad state in public static fields and, when the process comes to the foreground or
 * the splash asks, either requests a new ad or shows the cached one. The constructor stores the
 * application and activity, then registers this object for activity callbacks and process
 * lifecycle events, so it has to run before loadAd, which loads through the stored application.
 * The activity callbacks mostly log analytics events; a pause also cancels the pending timeout
 * task on the handler. In loadAd, no network or disabled ads end the call early. Otherwise a
 * missing or stale ad starts one request through SplashAdLoader, and a fresh ad is shown with
 * SplashAdCallback attached.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.ads;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.READ_MEDIA_VIDEO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.SplashAdCallback;
import ads.SplashAdLoader;

import java.util.Date;

import analytics.Analytics;

import ratedialog.DownloadHelper;

public class SplashOpenAds implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set only by the constructor; onActivityStarted logs its event only when this is non-null.
     */
    public static Activity currentActivity;
    public static SplashOpenAds instance;
    /**
     * This class only reads the ad after its initial null; isAdAvailable pairs it with adLoadTime
     * to decide between loading and showing.
     */
    public static AppOpenAd appOpenAd = null;

    //for app open ad
    public static boolean isLoadingAd = false;
    public static boolean adLoadFailed = false;


    /**
     * Milliseconds since the epoch, compared in isAdAvailable against the current time from new
     * Date().getTime().
     */
    public static long adLoadTime;
    // splash
    public Handler handler = null;
    /**
     * Removed from the handler on every activity pause, so a pending timeout does not run while an
     * activity is paused.
     */
    public SplashAdLoader.SplashFallbackTask timeoutTask;

    /**
     * When true, loadAd returns before loading or showing anything.
     */
    public static boolean adsDisabled = false;

    public static MyApplication application;

    public static boolean isPaused;


    /**
     * Once true, onMoveToForeground no longer calls loadAd when the process returns to the
     * foreground.
     */
    public static boolean leavingSplash = false;


    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        // Each activity creation points the shared instance back at this object.
        instance = SplashOpenAds.this;
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        if (SplashOpenAds.currentActivity == null) {
            return;
        } else {
            Analytics.logEvent(MyApplication.analytics, "Splashopen_act_start");
        }
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {

        isPaused = false;
        Analytics.logEvent(MyApplication.analytics, "Splashopen_onActivityResumed");

    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
        isPaused = true;
        // Both the handler and the task can still be null if no timeout was scheduled, so both are
        // checked before removing.
        if (handler != null && timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }

        Analytics.logEvent(MyApplication.analytics, "Splashopen_onActivityPaused");


    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        Analytics.logEvent(MyApplication.analytics, "Splashopen_onActivityStopped");


    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {

        Analytics.logEvent(MyApplication.analytics, "Splashopen_onActivityDestroyed");

    }


    /**
     * Registers as both activity callback and process observer, so onMoveToForeground runs on each
     * process ON_START from here on.
     */
    public SplashOpenAds(MyApplication app, Activity activity) {
        SplashOpenAds.currentActivity = activity;
        SplashOpenAds.instance = SplashOpenAds.this;
        application = app;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        Analytics.logEvent(MyApplication.analytics, "SplashAct_splashopen_init");

    }

    public static boolean isAdAvailable() {
        // The limit is 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours. An ad loaded at
        // adLoadTime T still counts as available at T + 14,399,999 ms and is stale from T +
        // 14,400,000 ms.
        return appOpenAd != null && (new Date().getTime() - adLoadTime < 4 * 60 * 60 * 1000);
    }

    /**
     * On API 33 and above, images, video and notification permissions must all be granted. Below
     * that level, read and write external storage must both be granted. One denial gives false.
     */
    public static boolean hasStoragePermissions(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int imageper = ContextCompat.checkSelfPermission(context, READ_MEDIA_IMAGES);
            int videoper = ContextCompat.checkSelfPermission(context, READ_MEDIA_VIDEO);
            int notiper = ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS);

            return imageper == PackageManager.PERMISSION_GRANTED &&
                    videoper == PackageManager.PERMISSION_GRANTED &&
                    notiper == PackageManager.PERMISSION_GRANTED;

        } else {
            int storagePer = ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE);
            int storagePer2 = ContextCompat.checkSelfPermission(context, WRITE_EXTERNAL_STORAGE);
            return storagePer == PackageManager.PERMISSION_GRANTED && storagePer2 == PackageManager.PERMISSION_GRANTED;

        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.

        instance = SplashOpenAds.this;


        // Loads or shows on SplashActivity.instance, not on currentActivity.
        if (!leavingSplash) {
            Analytics.logEvent(MyApplication.analytics, "Splashopen_showif_moveto");
            // Runs only while leavingSplash is false; once it is true, coming to the
            // foreground just logs.
            loadAd(SplashActivity.instance, DownloadHelper.appOpenAdUnit);

        }

        if (MyApplication.analytics != null) {
            Analytics.logEvent(MyApplication.analytics, "Splashopen_movetoforeground");

        }


    }


    /**
     * Shows the loaded ad on the splash; loadAd shows it once one is available.
     */
    public static void showAd(SplashActivity activity, String adUnitAppOpen) {
        loadAd(activity, adUnitAppOpen);
    }

    /**
     * Checks run in order: network, then adsDisabled, then freshness. A fresh ad is shown right
     * away. Otherwise, one load starts only when no request is already in flight.
     */
    public static void loadAd(SplashActivity activity, String adUnitAppOpen) {

        if (!DownloadHelper.isNetworkAvailable(activity)) {
            return;
        }
        if (SplashOpenAds.adsDisabled) {
            return;
        }

        if (!isAdAvailable()) {
            // isLoadingAd is set true before the asynchronous load, so repeated foreground events
            // do not start a second request. This class never sets it back to false.
            if (!isLoadingAd && !isAdAvailable()) {
                isLoadingAd = true;
                Bundle bundle = new Bundle();
                bundle.putString("max_ad_content_rating_v2", DownloadHelper.adContentRating);
                AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();

                Analytics.logEvent(MyApplication.analytics, "Splashopen_load_ad");
                // orientation 1 = portrait
                AppOpenAd.load(application, adUnitAppOpen, request, 1, new SplashAdLoader());
            }
        } else {
            Analytics.logEvent(MyApplication.analytics, "Splashopen_showif_avail");
            // Set the full screen callback.
            appOpenAd.setFullScreenContentCallback(new SplashAdCallback(activity));
            // Attaching the callback before show ensures the callback sees the full-screen events
            // from this showing.
            appOpenAd.show(activity);

        }
    }


}
