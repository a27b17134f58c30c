package com.zennotix.musicvideoplayer.hdmediaplayer;

import util.FileSizeFormatter;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.OneSignal;

import ratedialog.DownloadHelper;

public class MyApplication extends Application {
    public static boolean adShown = false;
    public static FirebaseAnalytics analytics;

    /**
     * Holds an object with no context until onCreate replaces it with the running application.
     */
    public static MyApplication instance = new MyApplication();

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        MultiDex.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
        int unit = FileSizeFormatter.unit;
        getSharedPreferences("pl.tajchert.runtimepermissionhelper", 0);
        if (DownloadHelper.instance == null) {
            DownloadHelper.instance = new DownloadHelper(this);
        }
        OneSignal.setLogLevel(7, 1);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");
    }
}
