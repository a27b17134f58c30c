/*
 * Static state shared between SplashActivity, LoadTask and the request callback; nothing is
 * per-instance, so one ad-keys request and one splash activity are tracked at a time.
 */
package adkeys;

import android.os.Handler;
import android.os.Looper;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;

/**
 * State of the ad-keys request that SplashActivity.startLoading sends. isLoading is true while the
 * request is out; dataLoaded once AdKeysCallback has stored the answer.
 */
public final class LoadAds {
    public static boolean isLoading;
    public static boolean dataLoaded;
    public static LoadTask loadTask;
    /**
     * Bound to the main looper, so LoadTask's reposts run on the UI thread.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static ApiService apiService;
    public static SplashActivity activity;

    /**
     * Leaves the splash without ads.
     */
    public static void proceed() {
        SplashActivity.navigateNext(activity);
    }
}
