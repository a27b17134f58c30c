/*
 * Installs MultiDex when the base context is attached. onCreate then publishes the application in
 * the static instance, creates the FirebaseAnalytics handle the activities log to, creates the
 * DownloadHelper singleton if it is absent, and initialises OneSignal.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import util.StringBuilderFactory;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import ratedialog.DownloadHelper;

public class MyApplication extends Application {
    public static boolean adShown = false;
    public static FirebaseAnalytics analytics;

    /**
     * Starts as a bare object until onCreate replaces it with the running application.
     */
    public static MyApplication instance = new MyApplication();

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        ApplicationInfo applicationInfo = null;
        // If getApplicationInfo throws, MultiDex is skipped; an exception from the install is
        // rethrown as a RuntimeException carrying its message.
        try {
            try {
                applicationInfo = getApplicationInfo();
            } catch (RuntimeException unused) {
            }
            if (applicationInfo != null) {
                MultiDex.install(this);
            }
        } catch (Exception e) {
            throw new RuntimeException(StringBuilderFactory.create("MultiDex installation failed (").append(e.getMessage()).append(").").toString());
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
        getSharedPreferences("pl.tajchert.runtimepermissionhelper", 0);
        // Created at most once per process, because it is only created when still null.
        if (DownloadHelper.instance == null) {
            DownloadHelper.instance = new DownloadHelper(this);
        }
        OneSignal.setLogLevel(7, 1);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }
}
