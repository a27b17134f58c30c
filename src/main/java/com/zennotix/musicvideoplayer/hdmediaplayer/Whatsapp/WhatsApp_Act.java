/*
 * Shows a video tab (VideoListFragment) and an image tab (WhatsAppImageFragment) in a ViewPager
 * under a title bar, with an optional adaptive banner. The static instance and handler fields let
 * the tabs reach this screen. The image tab uses instance as its Context and posts message 1 to
 * handler once it has counted its items. onCreate sets both fields before the pager adapter is
 * attached, and onDestroy resets them only when they still refer to this screen. Interstitials are
 * shown when the screen opens and again on back.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import ads.InterstitialManager;
import app.click.ServiceBoundActivity;
import app.mediaview.AdLoadListener;
import app.mediaview.VideoListFragment;

import java.util.ArrayList;

import analytics.Analytics;

import ratedialog.DownloadHelper;

public class WhatsApp_Act extends ServiceBoundActivity {
    /**
     * Passed to AdLoadListener, which receives the banner's load events.
     */
    public FrameLayout bannerText, bannerLayout;
    public TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public LinearLayout adLayout;

    /**
     * Set in onCreate and cleared in onDestroy while it still refers to this screen.
     */
    public static WhatsApp_Act instance;
    /**
     * Starts as a plain Handler. onCreate swaps in the callback that handles the tab counts.
     */
    public static Handler handler = new Handler();

    /**
     * Static. onDestroy destroys it only when it was created with this activity as its context.
     */
    public static AdView adView;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling has already been started.
        InterstitialManager.show(this,"WhatsApp_Act_Back");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The language is applied before super.onCreate and setContentView, ahead of any layout or
        // string lookup.
        DownloadHelper.setLanguage(this, DownloadHelper.getLanguage(this));
        super.onCreate(bundle);
        setContentView(R.layout.frg_wp_and_down);

        instance = WhatsApp_Act.this;

        bannerText = findViewById(R.id.banner_txt);
        bannerLayout = findViewById(R.id.ll_banner);
        adLayout = findViewById(R.id.lay_ads);
        // Any value other than "yes" hides the ad area and skips the banner request.
        if (DownloadHelper.whatsAppBannerOn.equals("yes"))
        {
            adLayout.setVisibility(View.VISIBLE);
            adView = new AdView(this);
            String bannerId = DownloadHelper.whatsAppBannerAdUnit;
            adView.setAdUnitId(bannerId);
            // Inline adaptive banner sized to the screen width in dp
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            // Converts the width to dp. For example, 1080 pixels at density 3.0 gives an adWidth
            // of 360.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            // The second argument, 110, is the banner's maximum height in dp.
            AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 110);
            adView.setAdSize(adSize);
            Bundle queryParam = new Bundle();
            String ratingStr = DownloadHelper.adContentRating;
            // Passes DownloadHelper.adContentRating to the AdMob adapter as a network extra on the
            // request.
            queryParam.putString("max_ad_content_rating_v2", ratingStr);
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, queryParam).build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdLoadListener(bannerText, bannerLayout));
        }
        else
        {
            adLayout.setVisibility(View.GONE);
        }
        InterstitialManager.show(this,"VP_WhatsApp_Act");

        // Shows or hides the banner area once a status tab reports its item count
        handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                if (message.what == 1) {
                    // Clears what after matching, so the message object no longer reads as code 1.
                    message.what = 0;
                    // statusImageCount holds the image count from WhatsAppImageFragment, so one image
                    // with statusVideoCount at most 1 hides the banner. whatsAppBannerOn must also be "yes" to
                    // show it.
                    if (DownloadHelper.statusImageCount > 1 || DownloadHelper.statusVideoCount > 1) {
                        if (DownloadHelper.whatsAppBannerOn.equals("yes")) {
                            adLayout.setVisibility(View.VISIBLE);
                            return false;
                        }
                        adLayout.setVisibility(View.GONE);
                        return false;
                    }
                    adLayout.setVisibility(View.GONE);
                    return false;
                }
                return false;
            }
        });

        TextView tv = (TextView) findViewById(R.id.title_text);
        tv.setText( getResources().getString(R.string.wp_status_txt1));

        ImageView imageView2 = (ImageView) findViewById(R.id.title_back);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onBackPressed();
            }
        });
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.container);
        // Tabs are added in order, so the video tab is page 0 and the image tab is page 1.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        TabPagerAdapter tabPagerAdapter = pagerAdapter;
        VideoListFragment videoTab = new VideoListFragment();
        String string = getResources().getString(R.string.video);
        tabPagerAdapter.fragments.add(videoTab);
        tabPagerAdapter.titles.add(string);
        TabPagerAdapter tabPagerAdapter2 = pagerAdapter;
        WhatsAppImageFragment imageTab = new WhatsAppImageFragment();
        String string2 = getResources().getString(R.string.wp_img);
        tabPagerAdapter2.fragments.add(imageTab);
        tabPagerAdapter2.titles.add(string2);
        // The adapter is attached only after both fragments are added, because getCount reads the
        // list size.
        viewPager.setAdapter(pagerAdapter);
        // Tab labels come from getPageTitle, in the same order as the fragments.
        tabLayout.setupWithViewPager(viewPager);
        Analytics.logEvent(MyApplication.analytics, "VP_WhatsApp_Act");

    }

    @Override
    public final void onResume() {
        // Clears the background-audio flag before the default resume work runs.
        if(PlayVideo_Act.isBackgroundAudioOn){
            PlayVideo_Act.isBackgroundAudioOn = false;
        }
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static fields would keep this finished screen, its views and its banner alive; a
        // newer screen's own values are left alone.
        if (instance == this) {
            instance = null;
            handler = new Handler();
        }
        if (adView != null && adView.getContext() == this) {
            adView.destroy();
            adView = null;
        }
    }

    public final class TabPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments = new ArrayList<>();
        public ArrayList<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            // Behavior 0 is FragmentPagerAdapter's user-visible-hint mode.
            super(fm, 0);
        }

        @Override
        public final int getCount() {
            return fragments.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Titles and fragments are index-aligned, so position must be below the number of
            // added tabs.
            return titles.get(position);
        }

        @Override
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

}
