// Stand-in for the OneSignal push SDK: holds what it is given and does nothing else.
package com.onesignal;

import android.content.Context;

public final class OneSignal {
    public static int logCatLevel;
    public static int visualLevel;
    public static Context appContext;
    public static String appId;

    public static void setLogLevel(int logCatLevel, int visualLevel) {
        OneSignal.logCatLevel = logCatLevel;
        OneSignal.visualLevel = visualLevel;
    }

    /**
     * Only stores the context; the SDK starts itself here.
     */
    public static void initWithContext(Context context) {
        appContext = context;
    }

    public static void setAppId(String appId) {
        OneSignal.appId = appId;
    }

    public enum LOG_LEVEL { DEBUG }

    public static void onesignalLog(LOG_LEVEL level, String message) {
        android.util.Log.d("OneSignal", level + ": " + message);
    }
}
