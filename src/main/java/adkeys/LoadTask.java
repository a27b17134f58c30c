/*
 * Polls the shared LoadAds flags every 500 ms on the main handler until the ad-keys request is no
 * longer in flight, then starts the keyed ads only if data arrived and the splash is still
 * running.
 */
package adkeys;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.ads.SplashOpenAds;

import ratedialog.DownloadHelper;

/**
 * Waits on LoadAds.handler while the ad-keys request is out. Once the answer is stored it starts
 * the ads that use the keys: the language-screen native ad and the app-open ad.
 */
public final class LoadTask implements Runnable {
    @Override
    public void run() {
        // Reposting instead of waiting keeps the main thread free.
        if (LoadAds.isLoading) {
            LoadAds.handler.postDelayed(this, 500);
            return;
        }
        if (!LoadAds.dataLoaded || LoadAds.activity == null || LoadAds.activity.isFinishing()) {
            return;
        }
        if (DownloadHelper.languageNativeAdOn.equals("yes")) {
            LoadAds.activity.loadNativeAd(DownloadHelper.languageNativeAdUnit);
        }
        // Builds SplashOpenAds only while its static instance is null, so repeated runs reuse it.
        if (SplashOpenAds.instance == null) {
            new SplashOpenAds(MyApplication.instance, LoadAds.activity);
        }
        SplashOpenAds.loadAd(LoadAds.activity, DownloadHelper.appOpenAdUnit);
    }
}
