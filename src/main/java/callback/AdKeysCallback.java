/*
 * Handles the answer to the ad-keys request. A successful answer with a body overwrites
 * DownloadHelper's static ad settings one by one, and each keeps its current value when its key is
 * absent. Eight ad ids are also written to prefs through cache. A failure or an error status only
 * logs an analytics event. isLoading is cleared on every outcome, and dataLoaded is set only after
 * a full success.
 */
package callback;

import com.google.gson.JsonObject;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;

import adkeys.LoadAds;
import analytics.Analytics;
import ratedialog.DownloadHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stores the ad-keys answer: the ad unit ids and "yes"/"no" switches into DownloadHelper, the
 * eight ids SplashActivity restores on a later launch into prefs, then "firsttime_load".
 */
public final class AdKeysCallback implements Callback<JsonObject> {

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // Cleared before the status check, so it is also false after the error return below.
        LoadAds.isLoading = false;
        JsonObject keys = response.body();
        if (!response.isSuccessful() || keys == null) {
            // The event name carries the HTTP status, so a 404 is logged as GETADSKEY_error_404,
            // and no field changes.
            Analytics.logEvent(MyApplication.analytics, "GETADSKEY_error_" + response.code());
            return;
        }
        Analytics.logEvent(MyApplication.analytics, "GETADSKEY_onResponse");
        // read keeps a value in memory only, while cache also stores it in prefs. The app-open id
        // and the switches below are not stored here.
        DownloadHelper.appOpenAdUnit = read(keys, "GOOGLE_APP_OPEN", DownloadHelper.appOpenAdUnit);
        DownloadHelper.interstitialAdUnit = cache(keys, "GOOGLE_INTER_v2", DownloadHelper.interstitialAdUnit);
        DownloadHelper.languageNativeAdUnit = cache(keys, "GOOGLE_NATIVE_LANGUAGEv2", DownloadHelper.languageNativeAdUnit);
        DownloadHelper.mainNativeAdUnit = cache(keys, "GOOGLE_NATIVE_MAIN_v2", DownloadHelper.mainNativeAdUnit);
        DownloadHelper.imageViewerBannerAdUnit = cache(keys, "GOOGLE_BANNER_WD_IMGACT_v2", DownloadHelper.imageViewerBannerAdUnit);
        DownloadHelper.downloadsBannerAdUnit = cache(keys, "GOOGLE_BANNER_DOWNLOAD_v2", DownloadHelper.downloadsBannerAdUnit);
        DownloadHelper.searchBannerAdUnit = cache(keys, "GOOGLE_BANNER_SEARCHACT_v2", DownloadHelper.searchBannerAdUnit);
        DownloadHelper.whatsAppBannerAdUnit = cache(keys, "GOOGLE_BANNER_WP_ACT_v2", DownloadHelper.whatsAppBannerAdUnit);
        DownloadHelper.folderBannerAdUnit = cache(keys, "GOOGLE_BANNER_FOLDER_VIDEO_ACT_v2", DownloadHelper.folderBannerAdUnit);
        DownloadHelper.adContentRating = read(keys, "MAX_AD_CONTENT_RATING", DownloadHelper.adContentRating);
        DownloadHelper.cooldownAfterAppOpen = read(keys, "INTER_COOLDOWN_AFTER_APP_OPEN", DownloadHelper.cooldownAfterAppOpen);
        DownloadHelper.languageNativeAdOn = read(keys, "NATIVE_LANGUAGE_ON", DownloadHelper.languageNativeAdOn);
        DownloadHelper.mainNativeAdOn = read(keys, "NATIVE_MAIN_ON", DownloadHelper.mainNativeAdOn);
        DownloadHelper.imageViewerBannerOn = read(keys, "BANNER_WD_IMGACT_ON", DownloadHelper.imageViewerBannerOn);
        DownloadHelper.downloadsBannerOn = read(keys, "BANNER_DOWNLOAD_ON", DownloadHelper.downloadsBannerOn);
        DownloadHelper.searchBannerOn = read(keys, "BANNER_SEARCHACT_ON", DownloadHelper.searchBannerOn);
        DownloadHelper.whatsAppBannerOn = read(keys, "BANNER_WP_ACT_ON", DownloadHelper.whatsAppBannerOn);
        DownloadHelper.folderBannerOn = read(keys, "BANNER_FOLDER_VIDEO_ACT_ON", DownloadHelper.folderBannerOn);
        DownloadHelper.appOpenHoldOnLoad = read(keys, "APP_OPEN_HOLD_ON_LOAD", DownloadHelper.appOpenHoldOnLoad);
        DownloadHelper.appOpenOnTimer = read(keys, "APP_OPEN_ON_TIMER", DownloadHelper.appOpenOnTimer);
        DownloadHelper.splashAdsOff = read(keys, "SPLASH_ADS_OFF", DownloadHelper.splashAdsOff);
        // The first-time flag is written only after every field above is assigned, and dataLoaded
        // is set last of all.
        DownloadHelper.instance.setFirstTimeLoaded(LoadAds.activity);
        LoadAds.dataLoaded = true;
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        // A network failure leaves every DownloadHelper field as it was.
        LoadAds.isLoading = false;
        Analytics.logEvent(MyApplication.analytics, "GETADSKEY_onFailure");
    }

    /** A field the answer leaves out keeps its current value. */
    public static String read(JsonObject keys, String name, String current) {
        // Present values go through getAsString, so a number such as 30 arrives as the string
        // "30".
        return keys.has(name) ? keys.get(name).getAsString() : current;
    }

    /** Reads a field and caches it under the same pref key. */
    public static String cache(JsonObject keys, String key, String current) {
        // The pref is written even when the key is absent; in that case the current value is
        // stored again under that key.
        String value = read(keys, key, current);
        DownloadHelper.instance.putPref(LoadAds.activity, key, value);
        return value;
    }
}
