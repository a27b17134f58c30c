/*
 * Shows a language picker and then hands off to the main or permission screen. onCreate applies
 * the stored language, darkens the system bars and sizes an ad area from the screen height. It
 * then shows a native ad, either the one SplashActivity already holds or one fetched through
 * loadAd2, and registers a screen on/off receiver that onDestroy unregisters. Twelve row listeners
 * keep selectedLanguage and the row highlights in step. The done row saves the choice, and both it
 * and onBackPressed pick the next screen with hasPermissions. Static ad fields and screenHeight
 * are shared between loadAd2, its callbacks, onCreate and the static populateNativeAdView2.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil.MyScreenOnOffReceiver;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import ratedialog.DownloadHelper;

import analytics.Analytics;

/**
 * One screen holds the language rows, the done row and the ad area. Every view field is bound in
 * onCreate, so listeners and ad callbacks may only run after it.
 */
public class LanguageActivity extends AppCompatActivity {


    /**
     * Bound to ids lay_1 to lay_12 in onCreate. Each row's click listener gives its own row
     * l_selected_bg and the other eleven con_bg, so after any click exactly one of the twelve
     * shows as selected.
     */
    public LinearLayout langEnglishLayout, langHindiLayout, langUrduLayout, langBengaliLayout, langChineseLayout;
    public LinearLayout langArabicLayout, langJapaneseLayout, langRussianLayout, langSpanishLayout, langFrenchLayout;
    public LinearLayout langPortugueseLayout, langGermanLayout;
    /**
     * The row whose click writes selectedLanguage to the default preferences and leaves this
     * screen.
     */
    public LinearLayout doneLayout;
    /**
     * Starts as the code DownloadHelper.getLanguage returns on creation, and each row click
     * overwrites it with that row's code, such as "fr". If nothing is tapped, done writes back the
     * value read at creation.
     */
    public String selectedLanguage;
    /**
     * Sized in onCreate to a fifth of screenHeight at full width, the same height
     * populateNativeAdView2 gives the ad's media view.
     */
    public Space adSpacer;
    /**
     * Display height in pixels, static so the static populateNativeAdView2 can read it. onCreate
     * sets it before any ad is shown; an ad populated while it is still 0 would get a 0-pixel
     * media view. For example, a 2400-pixel display gives 2400 / 5 = 480 pixels.
     */
    public static int screenHeight;
    public FrameLayout adContainer;
    /**
     * The ad currently held for this screen, shared across instances. It may be the same object as
     * SplashActivity.nativeAd, and loadAd2's callbacks destroy the previous ad before replacing or
     * clearing it.
     */
    public static NativeAd nativeAd;
    /**
     * Set when loadAd2 sends a request. It is reset to false by onCreate before a fresh load and
     * by onAdClicked.
     */
    public static boolean adRequested = false;
    /**
     * True once an ad has arrived. Together with adRequested it stops loadAd2 from sending another
     * request.
     */
    public static boolean adLoaded = false;
    /**
     * True from the moment a request is sent until an ad arrives. onAdClicked reads it so that it
     * does not start a request while one is still pending.
     */
    public static boolean adLoading = false;

    /**
     * Wrapper around the spacer and ad frame, shown only when DownloadHelper.languageNativeAdOn
     * equals "yes".
     */
    public RelativeLayout adLayout;
    /** The screen on/off receiver registered in onCreate; onDestroy unregisters it. */
    public BroadcastReceiver screenReceiver;

    /**
     * Back logs an event and then leaves through one of the paths noted inside.
     */
    @Override
    public void onBackPressed() {
        Analytics.logEvent(MyApplication.analytics, "lun_onBack");

        // When DownloadHelper.languageFromDrawer is set, back clears it and just closes this screen.
        // Otherwise it opens the next screen without finishing this one.
        if (DownloadHelper.languageFromDrawer) {
            DownloadHelper.languageFromDrawer = false;
            finish();
        } else if (hasPermissions()) {
            startActivity(new Intent(LanguageActivity.this, Main_Act.class));
        } else {
            startActivity(new Intent(LanguageActivity.this, PermissionActivity.class));
        }

    }



    /**
     * Builds the screen. The order matters: screenHeight must be set before the ad block, because
     * both the spacer and populateNativeAdView2 divide it by five.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The stored language is read and passed straight back to DownloadHelper.setLanguage
        // before setContentView inflates the layout.
        String lang = DownloadHelper.getLanguage(LanguageActivity.this);
        DownloadHelper.setLanguage(LanguageActivity.this, lang);

        setContentView(R.layout.activity_language);

        int currentApiVersion = Build.VERSION.SDK_INT;
        // Both bars are coloured light_black. The flag changes below clear the light-bar flags, so
        // the system draws light icons on the dark bars.
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.light_black));
        View decor = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR exists from API 26 and
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR from API 23, hence the two separate version checks.
        // AND-ing with the complement clears only that one flag and keeps the rest.
        if (currentApiVersion >= Build.VERSION_CODES.O) {

            getWindow().getDecorView().setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);

        }

        if (currentApiVersion >= Build.VERSION_CODES.M) {

            decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.light_black));


        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // heightPixels is the height reported for the default display, in pixels, and is stored in
        // the static field for the ad code.
        screenHeight = metrics.heightPixels;






        adSpacer = findViewById(R.id.space);
        adLayout = findViewById(R.id.ad_lay);
        ViewGroup.LayoutParams params = adSpacer.getLayoutParams();
        // Integer division, so 2340 / 5 gives 468 pixels and any remainder is dropped.
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        adSpacer.setLayoutParams(params);
        adContainer = findViewById(R.id.fl_adplaceholder);
        // Exact, case-sensitive match. Any other value hides the ad area and sends no request.
        if (DownloadHelper.languageNativeAdOn.equals("yes")) {
            adLayout.setVisibility(View.VISIBLE);
            FrameLayout container = adContainer;
            // A splash ad that is already loaded is shown at once with no network request, and the
            // static field then refers to that same object. Here the inflated root itself is cast
            // to NativeAdView.
            if (SplashActivity.nativeAd != null) {
                nativeAd = SplashActivity.nativeAd;
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.google_native_big, null);
                populateNativeAdView2(nativeAd, adView);
                // Clearing the frame first keeps a single ad view inside it.
                container.removeAllViews();
                container.addView(adView);
            } else {
                // Resetting both flags lets loadAd2's guard pass even if an earlier instance left
                // them set. Because the static nativeAd may still hold that earlier ad, loadAd2
                // can show it while the new request is running.
                adRequested = false;
                adLoaded = false;
                loadAd2(container, DownloadHelper.languageNativeAdUnit);
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
        // Screen on and screen off broadcasts reach only receivers registered in code, which is
        // why this is done at runtime. Keeping the instance in screenReceiver lets onDestroy
        // unregister this exact object, one registration per onCreate.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        BroadcastReceiver mReceiver = new MyScreenOnOffReceiver();
        registerReceiver(mReceiver, filter);
        screenReceiver = mReceiver;
        Bundle params2 = new Bundle();
        // Logged with an empty bundle directly on MyApplication.analytics, while onBackPressed
        // goes through the Analytics helper.
        MyApplication.analytics.logEvent("lun_oncreat", params2);



        // Ids lay_1 to lay_12 map in order from English to German. The highlight chain and the
        // listeners below follow the same order and codes.
        langEnglishLayout = findViewById(R.id.lay_1);
        langHindiLayout = findViewById(R.id.lay_2);
        langUrduLayout = findViewById(R.id.lay_3);
        langBengaliLayout = findViewById(R.id.lay_4);
        langChineseLayout = findViewById(R.id.lay_5);
        langArabicLayout = findViewById(R.id.lay_6);
        langJapaneseLayout = findViewById(R.id.lay_7);
        langRussianLayout = findViewById(R.id.lay_8);
        langSpanishLayout = findViewById(R.id.lay_9);
        langFrenchLayout = findViewById(R.id.lay_10);
        langPortugueseLayout = findViewById(R.id.lay_11);
        langGermanLayout = findViewById(R.id.lay_12);
        doneLayout = findViewById(R.id.lay_done);


        selectedLanguage = DownloadHelper.getLanguage(LanguageActivity.this);

        String currentLanguage = DownloadHelper.getLanguage(LanguageActivity.this);

        // Codes are compared exactly. A stored code outside these twelve leaves every row with its
        // layout background until a row is tapped.
        if (currentLanguage.equals("en")) {

            langEnglishLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("hi")) {
            langHindiLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("ur")) {

            langUrduLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("bn")) {
            langBengaliLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("zh")) {
            langChineseLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("ar")) {

            langArabicLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("ja")) {

            langJapaneseLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("ru")) {

            langRussianLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("es")) {

            langSpanishLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("fr")) {

            langFrenchLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("pt")) {

            langPortugueseLayout.setBackgroundResource(R.drawable.l_selected_bg);

        } else if (currentLanguage.equals("de")) {

            langGermanLayout.setBackgroundResource(R.drawable.l_selected_bg);

        }


        // Each listener only records the code and repaints all twelve rows; nothing is saved until
        // done. For example, tapping the Hindi row sets "hi", paints lay_2 with l_selected_bg and
        // paints the other eleven with con_bg.
        langEnglishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "en";

                langEnglishLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);
            }
        });


        // Same shape as the English listener. The selected row is always the one whose code is
        // assigned.
        langHindiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "hi";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);

            }
        });




        langUrduLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "ur";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);

            }
        });



        langBengaliLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "bn";


                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);


            }
        });



        langChineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "zh";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);

            }
        });



        langArabicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "ar";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);

            }
        });



        langJapaneseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "ja";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);

            }
        });



        langRussianLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "ru";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);

            }
        });



        langSpanishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "es";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);


            }
        });


        langFrenchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "fr";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);

            }
        });



        langPortugueseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "pt";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.l_selected_bg);
                langGermanLayout.setBackgroundResource(R.drawable.con_bg);

            }
        });


        // Adding a language means adding a row field, a branch in the highlight chain, its own
        // listener, and a con_bg reset for that row in every other listener. Otherwise an older
        // highlight can stay lit next to the new one.
        langGermanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedLanguage = "de";

                langEnglishLayout.setBackgroundResource(R.drawable.con_bg);
                langHindiLayout.setBackgroundResource(R.drawable.con_bg);
                langUrduLayout.setBackgroundResource(R.drawable.con_bg);
                langBengaliLayout.setBackgroundResource(R.drawable.con_bg);
                langChineseLayout.setBackgroundResource(R.drawable.con_bg);
                langArabicLayout.setBackgroundResource(R.drawable.con_bg);
                langJapaneseLayout.setBackgroundResource(R.drawable.con_bg);
                langRussianLayout.setBackgroundResource(R.drawable.con_bg);
                langSpanishLayout.setBackgroundResource(R.drawable.con_bg);
                langFrenchLayout.setBackgroundResource(R.drawable.con_bg);
                langPortugueseLayout.setBackgroundResource(R.drawable.con_bg);
                langGermanLayout.setBackgroundResource(R.drawable.l_selected_bg);

            }
        });


        // Saves the choice and leaves this screen. Both editors write to the same default
        // preferences, and apply updates the in-memory values at once, so the next activity reads
        // them even before the disk write finishes.
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LanguageActivity.this).edit();
                // Key "uvpsetvalueee" is set to true on every done click, whichever language is
                // chosen.
                editor.putBoolean("uvpsetvalueee", true);
                editor.apply();

                SharedPreferences.Editor languageEditor = PreferenceManager.getDefaultSharedPreferences(LanguageActivity.this).edit();
                // Key "uvpsetLunnn" receives whatever code selectedLanguage holds at this moment.
                languageEditor.putString("uvpsetLunnn", selectedLanguage);
                languageEditor.apply();

                // The confirmation toast uses the string set_lun as resolved for this activity's
                // current resources.
                Toast.makeText(LanguageActivity.this, getResources().getString(R.string.set_lun), Toast.LENGTH_SHORT).show();


                // Unlike back, both branches finish this screen after starting the next one.
                if (hasPermissions()) {
                    // From the drawer, the flag is cleared and languageChanged set before Main_Act
                    // opens. On the permission path the flags are left alone.
                    if (DownloadHelper.languageFromDrawer) {
                        DownloadHelper.languageFromDrawer = false;
                        DownloadHelper.languageChanged = true;
                    }
                    startActivity(new Intent(LanguageActivity.this, Main_Act.class));
                    finish();
                } else {
                    startActivity(new Intent(LanguageActivity.this, PermissionActivity.class));
                    finish();
                }

            }
        });


    }

    /**
     * Unregisters the receiver registered in onCreate before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    /**
     * A request is sent only when neither adLoaded nor adRequested is set. In every case, if an ad
     * is already held in nativeAd, the tail shows it in frameLayout. loadAd delivers its result
     * later through a callback, so the tail can only show an ad held before this call. For
     * example, called from onCreate with nativeAd null, it sends a request, the tail does nothing,
     * and the ad appears when onNativeAdLoaded fires.
     */
    public void loadAd2(FrameLayout frameLayout, String unitid) {


        if (!adLoaded && !adRequested) {

            adRequested = true;
            adLoading = true;
            String advalue = DownloadHelper.adContentRating;
            Bundle extras = new Bundle();
            // The AdMob adapter receives DownloadHelper.adContentRating as the maximum ad content
            // rating for this request.
            extras.putString("max_ad_content_rating_v2", advalue);

            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            // The loader is bound to this activity and the given unit id. forNativeAd handles a
            // loaded ad, and withAdListener handles clicks and failures.
            AdLoader adLoader = new AdLoader.Builder(this, unitid)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd ad) {


                            // The ad has arrived, so the request is no longer pending. Any ad held
                            // before is destroyed first so only one stays referenced.
                            adLoaded = true;
                            adLoading = false;
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = ad;
                            LayoutInflater inflater = getLayoutInflater();
                            View view = inflater.inflate(R.layout.google_native_big, null);
                            // The NativeAdView is looked up as ad_view_big inside the inflated
                            // tree, and the whole inflated tree goes into the frame.
                            NativeAdView adView = view.findViewById(R.id.ad_view_big);
                            populateNativeAdView2(nativeAd, adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(view);

                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();

                            // A click clears the flags and drops the clicked ad so that a fresh
                            // one is requested. loadAd2 runs only while adLoading is false. Since
                            // nativeAd is null by then, its tail shows nothing until the new ad
                            // arrives.
                            adLoaded = false;
                            adRequested = false;
                            if (nativeAd != null) {
                                nativeAd.destroy();
                            }
                            nativeAd = null;
                            if (!adLoading) {
                                loadAd2(frameLayout, unitid);
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);

                            loadAdError.getMessage();
                            // On failure the ad is cleared and adLoaded is reset, but adRequested
                            // stays true. Later loadAd2 calls therefore send no request until
                            // onCreate or onAdClicked resets it.
                            nativeAd = null;
                            adLoaded = false;

                        }
                    })
                    .build();
            adLoader.loadAd(request);

        }



        if (nativeAd != null) {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.google_native_big, null);
            NativeAdView adView = view.findViewById(R.id.ad_view_big);
            populateNativeAdView2(nativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(view);

        }

    }


    /**
     * Registers each asset view with the NativeAdView, fills it from the ad, and then binds the
     * ad. The casts require the layout's ad_app_icon to be an ImageView, ad_headline and ad_body
     * to be TextViews, and ad_call_to_action to be a Button.
     */
    public static void populateNativeAdView2(NativeAd nativeAd, NativeAdView adView) {
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // Same sizing as the spacer in onCreate: a fifth of screenHeight at full width.
        params.height = screenHeight / 5;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // A missing icon is set to GONE so it takes no space. A missing body or call to action
        // below is set to INVISIBLE, which keeps its space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Bound after every asset view is registered and filled, so the SDK attaches to the views
        // set above.
        adView.setNativeAd(nativeAd);

    }


    /**
     * Method to Check Required Permission
     **/
    public boolean hasPermissions() {

        // TIRAMISU (13)...
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // From API 33 the media read permissions cover images and video separately.
            // Notification permission is checked alongside them.
            int result00 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);
            int result01 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO);

            int result02 = ContextCompat.checkSelfPermission(LanguageActivity.this, Manifest.permission.POST_NOTIFICATIONS);


            // All three must be granted. For example, a device on API 33 with both media
            // permissions granted but notifications denied returns false, so callers open
            // PermissionActivity.
            return result00 == PackageManager.PERMISSION_GRANTED && result01 == PackageManager.PERMISSION_GRANTED
                    && result02 == PackageManager.PERMISSION_GRANTED;

        } else {

            // Below API 33 both the read and write storage permissions must be granted for the
            // result to be true.
            int result00 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int result01 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            return result00 == PackageManager.PERMISSION_GRANTED && result01 == PackageManager.PERMISSION_GRANTED;

        }

    }


}
