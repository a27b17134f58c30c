/*
 * Runs the launch screen: it resets shared ad and pacing state, fetches ad-unit keys from a
 * server, and waits on a timer before choosing between an app-open ad and moving on. onCreate
 * builds the no-internet dialog and, when online, calls startLoading, which sends the keys request
 * through Retrofit and posts timeoutRunnable. The timer, the network callback and the pause/resume
 * pair all feed back into showNoInternetDialog, dismissNoInternetDialog or navigateNext. Much of
 * the state is static and shared with LoadAds, SplashOpenAds, DownloadHelper and
 * InterstitialManager, so each creation resets it. navigateNext is the single exit and is guarded
 * so it runs once.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Button;

import callback.AdKeysCallback;

import com.airbnb.lottie.LottieAnimationView;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.ads.SplashOpenAds;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import ratedialog.DownloadHelper;

import analytics.Analytics;

import app.click.NetworkSettingsClickListener;
import app.click.SplashDismissListener;
import app.click.SplashResultCallback;
import app.click.WifiSettingsClickListener;

import ads.InterstitialManager;

import adkeys.ApiService;
import adkeys.LoadAds;
import adkeys.LoadTask;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashActivity extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that instance.
     * navigateNext reads it to detect a finished or absent screen.
     */
    public static SplashActivity instance;
    /**
     * Set true by onPause, so that onResume restarts the timer or the loading; the first resume
     * after onCreate does nothing.
     */
    public static boolean resumeFromPause;
    public Dialog noInternetDialog;
    /**
     * Created by startLoading and posted on handler. onPause removes it and onResume reposts it,
     * so it stays null until loading has started once.
     */
    public Runnable timeoutRunnable;
    /**
     * Replaced in onCreate by a handler whose message 1 stops the splash animation.
     */
    public static Handler messageHandler = new Handler();
    public Handler handler;
    /**
     * Set true only when dismissNoInternetDialog actually closes the dialog. It is reset to false
     * when a network appears or when onResume shows the dialog again.
     */
    public boolean dialogDismissed;

    /**
     * Delay in milliseconds before timeoutRunnable decides what to do, so 15000 means 15 seconds
     * after startLoading.
     */
    public int timeoutMs = 15000;
    public int settingsRequestCode = -1;

    /**
     * Filled by NativeAdLoadedListener and cleared by AdLoadListener on failure. Being static, it
     * outlives this activity.
     */
    public static NativeAd nativeAd = null;
    public static boolean noInternetShown;
    public LottieAnimationView animationView;
    public Dialog loadingDialog;
    /**
     * Registered only when the network request in onCreate throws, and null otherwise; every
     * launch call checks for null.
     */
    public ActivityResultLauncher<Intent> settingsLauncher = null;
    /**
     * Connectivity callbacks arrive off the main thread, so each one hops to the UI thread before
     * touching the dialog. Each is skipped once the activity is finishing.
     */
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public final void onAvailable(Network network) {
            super.onAvailable(network);
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        dismissNoInternetDialog();
                        dialogDismissed = false;
                    }
                });
            }
        }

        @Override
        public final void onLost(Network network) {
            super.onLost(network);
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        showNoInternetDialog();
                    }
                });
            }
        }

        @Override
        public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            super.onCapabilitiesChanged(network, capabilities);
        }
    };

    /**
     * Leaves the splash for the next screen at most once. Ads are disabled first, even when the
     * call returns early, and leavingSplash makes any later call return at once. The guard reads
     * the static instance, while the navigation uses the passed activity.
     */
    public static void navigateNext(SplashActivity splashActivity) {
        SplashOpenAds.adsDisabled = true;
        if (SplashOpenAds.leavingSplash || instance == null || instance.isFinishing()) {
            return;
        }
        SplashOpenAds.leavingSplash = true;
        Analytics.logEvent(MyApplication.analytics, "SplashAct_intent_Mainact");
        // A user with no language chosen always goes to LanguageActivity, before any permission
        // check.
        if (!DownloadHelper.isLanguageSet(splashActivity, Boolean.FALSE)) {
            splashActivity.startActivity(new Intent(splashActivity, LanguageActivity.class));
            splashActivity.finish();
            return;
        }
        boolean granted;
        // On API 33 and above, the image and video read permissions plus notifications must all be
        // granted; below that, both external-storage permissions are needed. Any one missing sends
        // the user to PermissionActivity instead of Main_Act.
        if (Build.VERSION.SDK_INT >= 33) {
            granted = ContextCompat.checkSelfPermission(splashActivity, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(splashActivity, "android.permission.READ_MEDIA_VIDEO")== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(splashActivity, "android.permission.POST_NOTIFICATIONS")== PackageManager.PERMISSION_GRANTED;
        } else {
            granted = ContextCompat.checkSelfPermission(splashActivity, "android.permission.READ_EXTERNAL_STORAGE")==PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(splashActivity, "android.permission.WRITE_EXTERNAL_STORAGE")==PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            splashActivity.startActivity(new Intent(splashActivity, Main_Act.class));
        } else {
            splashActivity.startActivity(new Intent(splashActivity, PermissionActivity.class));
        }
        // Finishing removes the splash from the back stack whichever screen was started.
        splashActivity.finish();
    }

    /**
     * True only when an active network exists and is connected or connecting. A failed service
     * lookup is logged and counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = null;
        try {
            networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Starts the ad-key fetch and arms the decision timer. The request body is the package name as
     * JSON, sent through Retrofit to ApiService.getAdKeys, and AdKeysCallback receives the result
     * on the main thread. The timer fires after milliSeconds whether or not the keys have arrived.
     */
    public final void startLoading(int milliSeconds) {
        MyApplication.analytics.logEvent("SplashAct_starttimer", new Bundle());
        loadingDialog = new Dialog(this);
        // Marks the keys as loading and posts LoadTask to LoadAds.handler before the request is
        // built.
        LoadAds.isLoading = true;
        MyApplication.analytics.logEvent("GETADSKEY_LOADDATA", new Bundle());
        LoadAds.loadTask = new LoadTask();
        LoadAds.handler.post(LoadAds.loadTask);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.MINUTES;
        // Connect, read and write each time out after one minute, longer than the 15-second timer,
        // so a slow request can still be pending when the timer fires.
        clientBuilder.connectTimeout(1, unit);
        clientBuilder.readTimeout(1, unit);
        clientBuilder.writeTimeout(1, unit);
        OkHttpClient client = clientBuilder.build();
        MediaType charsetMediaType = null;
        // adkeys.base_url points a run or a test at the local stand-in of the ad-keys server.
        HttpUrl baseUrl = HttpUrl.get(System.getProperty("adkeys.base_url", "http://203.0.113.10/firebase/api/"));
        // Retrofit resolves relative endpoint paths against the base URL, so its last path segment
        // must be empty. A base ending in /firebase/api/ gives the segments firebase, api and an
        // empty one, and passes. A base ending in /firebase/api has api last, and throws.
        List<String> segments = baseUrl.pathSegments();
        if (!"".equals(segments.get(segments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        Gson gson = new Gson();
        // Using the main-thread executor means AdKeysCallback runs on the UI thread.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).client(client).addConverterFactory(GsonConverterFactory.create(gson))
                .callbackExecutor(ContextCompat.getMainExecutor(this)).build();
        // the service type and all its super-interfaces must be plain, non-generic interfaces
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Breadth-first walk over ApiService and every interface it extends. Each step pops one
        // type and queues its super-interfaces, and the first generic type found throws; when that
        // type is not ApiService, the message also names ApiService.
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(ApiService.class);
        while (!deque.isEmpty()) {
            Class type = (Class) deque.removeFirst();
            if (type.getTypeParameters().length != 0) {
                StringBuilder builder = new StringBuilder("Type parameters are unsupported on ");
                builder.append(type.getName());
                if (type != ApiService.class) {
                    builder.append(" which is an interface of ");
                    builder.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(builder.toString());
            }
            Collections.addAll(deque, type.getInterfaces());
        }
        LoadAds.apiService = retrofit.create(ApiService.class);
        // Must be set before the JSON below, which reads the package name through it. onDestroy
        // clears it only while it still points here.
        LoadAds.activity = this;
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("package_name", LoadAds.activity.getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MediaType mediaType = null;
        try {
            mediaType = MediaType.get("application/json");
        } catch (IllegalArgumentException ignored) {
            // not a valid media type; the body is sent without one
        }
        String jsonParams = requestJson.toString();
        Charset charset = StandardCharsets.UTF_8;
        // application/json declares no charset, so this branch turns it into application/json;
        // charset=utf-8 and the body is encoded as UTF-8. A type that declared its own charset
        // would keep it and encode with that charset. If the combined type fails to parse, the
        // body is sent without a type.
        if (mediaType != null) {
            Charset declaredCharset = mediaType.charset(null);
            if (declaredCharset == null) {
                String withCharset = mediaType + "; charset=utf-8";
                try {
                    charsetMediaType = MediaType.get(withCharset);
                } catch (IllegalArgumentException ignored) {
                    // not a valid media type; the body is sent without one
                }
                mediaType = charsetMediaType;
            } else {
                charset = declaredCharset;
            }
        }
        // The whole array is sent, offset 0 to its length, so an ASCII package name of n
        // characters gives {"package_name":"…"} as a body of n + 19 bytes.
        byte[] bytes = jsonParams.getBytes(charset);
        RequestBody requestBody = RequestBody.create(mediaType, bytes, 0, bytes.length);
        // enqueue returns at once, and the response arrives later through AdKeysCallback
        // independently of the timer below.
        LoadAds.apiService.getAdKeys(requestBody).enqueue(new AdKeysCallback());

        handler = new Handler();
        // Decides the outcome when the timer fires. When online and splashAdsOff is "yes", ads are
        // disabled and LoadAds.proceed takes over. Otherwise a failed ad, no available ad,
        // appOpenOnTimer not "yes", or a splash ad already shown all navigate on. Only an
        // available ad, with appOpenOnTimer "yes" and splashAdShown false, calls
        // SplashOpenAds.loadAd with appOpenAdUnit. When offline, the dialog is shown unless the
        // activity is finishing.
        timeoutRunnable = new Runnable() {
            @Override
            public final void run() {
                if (isNetworkAvailable(SplashActivity.this)) {
                    if (DownloadHelper.splashAdsOff.equals("yes")) {
                        SplashOpenAds.adsDisabled = true;
                        LoadAds.proceed();
                    } else if (SplashOpenAds.adLoadFailed) {
                        SplashActivity.navigateNext(SplashActivity.this);
                    } else if (SplashOpenAds.isAdAvailable()) {
                        if (DownloadHelper.appOpenOnTimer.matches("yes")) {
                            if (DownloadHelper.splashAdShown) {
                                SplashActivity.navigateNext(SplashActivity.this);
                            } else {
                                SplashOpenAds.loadAd(SplashActivity.instance, DownloadHelper.appOpenAdUnit);
                            }
                        } else {
                            SplashActivity.navigateNext(SplashActivity.this);
                        }
                    } else {
                        SplashActivity.navigateNext(SplashActivity.this);
                    }
                } else if (!SplashActivity.this.isFinishing()) {
                    SplashActivity.this.showNoInternetDialog();
                }
            }
        };
        // Posted once here. onPause removes it, and onResume reposts it after 3 seconds when the
        // keys have loaded.
        handler.postDelayed(timeoutRunnable, milliSeconds);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            try {
                NetworkRequest build = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
                ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).requestNetwork(build, networkCallback);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                    Intent intent1 = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    intent1.setData(Uri.parse("package:" + getPackageName()));
                    settingsRequestCode = 100;
                    if (settingsLauncher != null) {
                        settingsLauncher.launch(intent1);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    Intent intent1 = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                    intent1.setData(Uri.parse("package:" + getPackageName()));
                    settingsRequestCode = 100;
                    if (settingsLauncher != null) {
                        settingsLauncher.launch(intent1);
                    }
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        SplashOpenAds.appOpenAd = null;
        Analytics.logEvent(MyApplication.analytics, "SplashAct_onBack");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.act_splash);
        instance = this;
        animationView = findViewById(R.id.m_animation);
        Analytics.logEvent(MyApplication.analytics, "SplashAct_onCreate");
        // These statics persist across activity instances in one process, so each launch resets
        // the no-internet, pause, loaded and shown flags, the shared app-open ad, and the
        // navigation guards.
        noInternetShown = false;
        resumeFromPause = false;
        LoadAds.dataLoaded = false;
        MyApplication.adShown = false;
        SplashOpenAds.appOpenAd = null;
        SplashOpenAds.adsDisabled = false;
        SplashOpenAds.leavingSplash = false;
        // Interstitial pacing starts fresh: one show allowed, a cooldown of 30000 ms (30 seconds),
        // a request threshold of 4, and all counters and flags zeroed.
        InterstitialManager.showLimit = 1;
        InterstitialManager.cooldownMillis = 30000;
        InterstitialManager.requestThreshold = 4;
        InterstitialManager.adShowed = false;
        InterstitialManager.showCount = 0;
        InterstitialManager.requestCount = 0;
        InterstitialManager.cooldownActive = false;
        DownloadHelper.adLoaded = false;
        DownloadHelper.interstitialLoadStarted = false;
        DownloadHelper.splashAdShown = false;
        DownloadHelper helper = DownloadHelper.instance;
        SharedPreferences sharedPreferences;
        String string;
        // DownloadHelper's preferences are taken from the default shared preferences on first use
        // and reused afterwards.
        if (helper.prefs == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            helper.prefs = sharedPreferences;
        }
        sharedPreferences = helper.prefs;
        // The ad-unit ids are read back from preferences only when firsttime_load is set.
        // Otherwise these DownloadHelper fields are not touched here.
        if (sharedPreferences.getBoolean("firsttime_load", false)) {
            Analytics.logEvent(MyApplication.analytics, "SplashAct_Preffrences");
            string = "GOOGLE_INTER_v2";
            DownloadHelper.interstitialAdUnit = DownloadHelper.instance.getPref(this, string);
            string = "GOOGLE_NATIVE_LANGUAGEv2";
            DownloadHelper.languageNativeAdUnit = DownloadHelper.instance.getPref(this, string);
            string = "GOOGLE_NATIVE_MAIN_v2";
            DownloadHelper.mainNativeAdUnit = DownloadHelper.instance.getPref(this, string);
            string = "GOOGLE_BANNER_WD_IMGACT_v2";
            DownloadHelper.imageViewerBannerAdUnit = DownloadHelper.instance.getPref(this, string);
            string = "GOOGLE_BANNER_DOWNLOAD_v2";
            DownloadHelper.downloadsBannerAdUnit = DownloadHelper.instance.getPref(this, string);
            string = "GOOGLE_BANNER_SEARCHACT_v2";
            DownloadHelper.searchBannerAdUnit = DownloadHelper.instance.getPref(this, string);
            string = "GOOGLE_BANNER_WP_ACT_v2";
            DownloadHelper.whatsAppBannerAdUnit = DownloadHelper.instance.getPref(this, string);
            string = "GOOGLE_BANNER_FOLDER_VIDEO_ACT_v2";
            DownloadHelper.folderBannerAdUnit = DownloadHelper.instance.getPref(this, string);
        }
        // Message 1 stops the Lottie animation and resets what to 0. Returning false lets the
        // Handler's own handleMessage run as well.
        messageHandler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what == 1) {
                    message.what = 0;
                    animationView.cancelAnimation();
                }
                return false;
            }
        });
        // The dialog is full screen (-1 is MATCH_PARENT for both sizes), with a transparent
        // background and bottom gravity. Back can cancel it but a touch outside cannot.
        noInternetDialog = new Dialog(this);
        noInternetDialog.setContentView(R.layout.dialog_no_internet);
        noInternetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        noInternetDialog.setCancelable(true);
        noInternetDialog.getWindow().setLayout(-1, -1);
        noInternetDialog.setCanceledOnTouchOutside(false);
        noInternetDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        noInternetDialog.getWindow().setGravity(Gravity.BOTTOM);
        Button wifiButton = noInternetDialog.findViewById(R.id.btn_wifi_on);
        Button mobileDataButton = noInternetDialog.findViewById(R.id.btn_mobile_data_on);
        wifiButton.setOnClickListener(new WifiSettingsClickListener(this));
        mobileDataButton.setOnClickListener(new NetworkSettingsClickListener(this));
        noInternetDialog.setOnDismissListener(new SplashDismissListener(this));
        // Online users start loading with the 15-second timer. Offline users get only the dialog,
        // and onResume starts loading once a network is found.
        if (DownloadHelper.isNetworkAvailable(this)) {
            startLoading(timeoutMs);
            Analytics.logEvent(MyApplication.analytics, "SplashAct_online_Users");
        } else {
            showNoInternetDialog();
            Analytics.logEvent(MyApplication.analytics, "SplashAct_offline_Users");
        }
        // The callback is registered for Wi-Fi or cellular networks with internet capability. If
        // the system rejects it, a result launcher is registered and the write-settings screen for
        // this package is opened instead.
        try {
            NetworkRequest build = new NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_WIFI).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).requestNetwork(build, networkCallback);
        } catch (Exception e) {
            try {
                e.printStackTrace();
                settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SplashResultCallback(this));
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                settingsRequestCode = 100;
                if (settingsLauncher != null) {
                    settingsLauncher.launch(intent);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                settingsLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SplashResultCallback(this));
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + getPackageName()));
                settingsRequestCode = 100;
                if (settingsLauncher != null) {
                    settingsLauncher.launch(intent);
                }
            }
        }
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
        Analytics.logEvent(MyApplication.analytics, "SplashAct_onDestroy");
        SplashOpenAds.appOpenAd = null;
        try {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
        } catch (IllegalArgumentException e) {
            // requestNetwork failed in onCreate, so the callback was never registered.
        }
        // The static references to this screen are cleared unless a newer splash has taken them.
        if (instance == this) {
            instance = null;
        }
        if (LoadAds.activity == this) {
            LoadAds.activity = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        Analytics.logEvent(MyApplication.analytics, "SplashAct_onpause");
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        dismissNoInternetDialog();
        resumeFromPause = true;
        if (!(handler == null || timeoutRunnable == null)) {
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Analytics.logEvent(MyApplication.analytics, "SplashAct_onResume");
        if (resumeFromPause) {
            resumeFromPause = false;
            if (LoadAds.dataLoaded) {
                if (!(handler == null || timeoutRunnable == null)) {
                    handler.postDelayed(timeoutRunnable, 3000);
                    return;
                }
                startLoading(timeoutMs);
            } else if (isNetworkAvailable(this)) {
                dismissNoInternetDialog();
                startLoading(timeoutMs);
            } else {
                dialogDismissed = false;
                showNoInternetDialog();
            }
        }
    }



    /**
     * Acts only when the dialog is showing, so repeated calls from the network callback, onPause
     * or onResume have no effect.
     */
    public final void dismissNoInternetDialog() {
        if (noInternetDialog != null && noInternetDialog.isShowing()) {
            noInternetShown = false;
            noInternetDialog.dismiss();
            dialogDismissed = true;
        }
    }

    /**
     * Requests a native ad for the given ad unit, passing DownloadHelper's max content rating as
     * AdMob network extras. The two listeners write the result to SplashActivity.nativeAd, storing
     * it on success and clearing it on failure.
     */
    public final void loadNativeAd(String str) {
        Bundle bundle = new Bundle();
        bundle.putString("max_ad_content_rating_v2", DownloadHelper.adContentRating);
        AdLoader.Builder builder = new AdLoader.Builder(this, str);
        builder.forNativeAd(new NativeAdLoadedListener());
        builder.withAdListener(new AdLoadListener());
        builder.build().loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build());
    }

    /**
     * Skips a dialog that is already showing. While ads are disabled after navigateNext has begun,
     * the flag is still set but the dialog stays hidden.
     */
    public final void showNoInternetDialog() {
        if (noInternetDialog != null && !noInternetDialog.isShowing()) {
            noInternetShown = true;
            if (!SplashOpenAds.adsDisabled) {
                noInternetDialog.show();
            }
        }
    }


}
