package com.zennotix.musicvideoplayer.hdmediaplayer;

import helper.FileSizeFormatter;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import util.StringBuilderFactory;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.onesignal.r1_2;

import java.io.File;

import m1.a_2;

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
        if (!a_2.b) {
            ApplicationInfo applicationInfo = null;
            try {
                try {
                    applicationInfo = getApplicationInfo();
                } catch (RuntimeException unused) {
                }
                if (applicationInfo != null) {
                    a_2.b(this, new File(applicationInfo.sourceDir), new File(applicationInfo.dataDir));
                }
            } catch (Exception e) {
                // Any other failure stops startup, carrying the cause's message.
                throw new RuntimeException(StringBuilderFactory.b("MultiDex installation failed (").append(e.getMessage()).append(").").toString());
            }
        }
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
        r1_2.g = 7;
        r1_2.f = 1;
        r1_2.y(this);
        r1_2.O("YOUR_ONESIGNAL_APP_ID");
    }
}
