/*
 * Shows the videos of one folder in a VideoListFragment, with the folder's name as the title, an
 * optional adaptive banner, interstitials and a one-time rate dialog. onCreate builds everything
 * in order: it restores VideoListFragment.deletePath, sets up the banner only when
 * DownloadHelper.folderBannerOn is "yes", installs a handler that toggles the ad area, and
 * attaches a new fragment. When request code 1001 comes back OK, onActivityResult removes the
 * deleted path from favorites, reloads the fragment and passes its list through onListLoaded to
 * the inherited controller. instance, handler and adView are public statics, so each onCreate
 * overwrites them.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import util.FavoriteStore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.click.AdLoadListener;
import app.click.NoOpRunnable;
import app.click.NoOpTask;
import app.click.ServiceBoundActivity;
import app.video.BaseVideoFragment;
import app.video.FolderListFragment;
import app.video.VideoListFragment;
import app.video.AllVideosFragment;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;
import java.util.ArrayList;

import analytics.Analytics;

import ads.InterstitialManager;

import ratedialog.DownloadHelper;
import ratedialog.RateUsDialog;

import model.MediaFolder;
import model.VideoItem;

public class FolderDetail_Act extends ServiceBoundActivity {
    /**
     * Static, so it holds the banner of the most recently created screen; it is assigned only when
     * the folder banner is on.
     */
    public static AdView adView;

    /**
     * Set to the newest screen in onCreate and never cleared here.
     */
    public static FolderDetail_Act instance;
    /**
     * Until onCreate replaces it, this is a plain Handler with no callback, so message 1 does
     * nothing before then.
     */
    public static Handler handler = new Handler();
    public ImageView backImage;
    public FrameLayout bannerLayout;
    public FrameLayout bannerText;
    /**
     * A new fragment is created on each onCreate; onActivityResult reads its activity and videos
     * and calls its loadVideos.
     */
    public VideoListFragment folderFragment;
    public TextView titleView;
    public LinearLayout adLayout;



    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request code 1001 is handled; anything else returns right
        // after super.
        if (resultCode != RESULT_OK || requestCode != 1001) {
            return;
        }
        VideoListFragment videoListFragment = this.folderFragment;
        videoListFragment.getClass();
        // The flags and the toast come before the existence check, so they fire even when the file
        // is still on disk and nothing else is done.
        FolderListFragment.needsReload = true;
        AllVideosFragment.needsRefresh = true;
        Toast.makeText(videoListFragment.activity, "Delete successfully", Toast.LENGTH_SHORT).show();

        // deletePath may have come from the saved bundle in onCreate rather than from this run.
        File file = new File(VideoListFragment.deletePath);
        // Favorites are pruned and the list reloaded only once the file is gone; the match ignores
        // case, so a favorite whose path differs only in letter case is removed too.
        if (!file.exists()) {
            if (FavoriteStore.getFavorites(videoListFragment.getActivity()) != null) {
                for (int index = 0; index < FavoriteStore.getFavorites(videoListFragment.getActivity()).size(); index++) {
                    if (((VideoItem) FavoriteStore.getFavorites(videoListFragment.getActivity()).get(index)).path.equalsIgnoreCase(VideoListFragment.deletePath)) {
                        FavoriteStore.removeFavorite(index, videoListFragment.getActivity());
                        // The next favorite has moved into this index, so it is checked again.
                        index--;
                    }
                }
            }
            // After the reload, the new list goes to the fragment's activity when it is a
            // ServiceBoundActivity; this class's own onListLoaded forwards it to the controller.
            videoListFragment.loadVideos();
            FragmentActivity hostActivity = videoListFragment.activity;
            if (hostActivity instanceof ServiceBoundActivity) {
                ((ServiceBoundActivity) hostActivity).onListLoaded(videoListFragment.videos);
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Paired with the restore in onCreate.
        bundle.putString("deletePath", VideoListFragment.deletePath);
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed runs first, then the interstitial is requested under its tag and
        // finish is called; the analytics event is logged last.
        super.onBackPressed();


            InterstitialManager.show(this, "FolderDetail_Back");

        finish();
        Analytics.logEvent(MyApplication.analytics, "VP_FolderDetail_Back");
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The language is applied before super.onCreate, so it is in place before any view is
        // inflated.
        DownloadHelper.setLanguage(this, DownloadHelper.getLanguage(this));
        super.onCreate(bundle);
        // A delete the system was still asking about when the process was killed keeps its path.
        if (bundle != null) {
            VideoListFragment.deletePath = bundle.getString("deletePath");
        }
        setContentView(R.layout.act_folder_detail);

        this.bannerText = (FrameLayout) findViewById(R.id.banner_txt);
        this.bannerLayout = (FrameLayout) findViewById(R.id.ll_banner);
        this.adLayout = (LinearLayout) findViewById(R.id.lay_ads);


        // The banner is built only when folderBannerOn is exactly "yes"; otherwise the ad area is hidden.
        if (DownloadHelper.folderBannerOn.equals("yes")) {
            adLayout.setVisibility(View.VISIBLE);

            // when enabled bannerAd request

            AdSize mAdSize;
            String AD_UNIT_ID = DownloadHelper.folderBannerAdUnit;

            adView = new AdView(this);
            adView.setAdUnitId(AD_UNIT_ID);

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);

            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            // Width in dp: for example 1080 px at density 2.75 gives 392.7, truncated to 392.
            int adWidth = (int) (widthPixels / density);
            // Get the inline adaptive ad size and set it on the ad view.
            mAdSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth, 100 + 10);
            adView.setAdSize(mAdSize);


            Bundle extras =
                    new Bundle();
                    // The content rating from DownloadHelper reaches AdMob as a network extras
                    // bundle.
                    extras.putString("max_ad_content_rating_v2", DownloadHelper.adContentRating);


            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            adView.loadAd(adRequest);
            // The listener is attached after loadAd and receives both frame layouts.
            adView.setAdListener(new AdLoadListener(bannerText, bannerLayout));
        } else {
            adLayout.setVisibility(View.GONE);
        }



        // Requested on every create under this tag; the rate-dialog branch below may request
        // another under a different tag.
        InterstitialManager.show(this, "VP_FolderDetail_Act");

        instance = this;
        backImage = (ImageView) findViewById(R.id.backImg);
        titleView = (TextView) findViewById(R.id.lblTitle);
        handler = new Handler(new Handler.Callback() {
            @Override
            public final boolean handleMessage(Message message) {
                // Message 1 shows the ad area only if folderVideoCount is above 1 and folderBannerOn is "yes";
                // otherwise it is hidden.
                if (message.what == 1) {
                    // what is reset to 0 after handling; returning false lets
                    // Handler.handleMessage see the message as well.
                    message.what = 0;
                    if (DownloadHelper.folderVideoCount > 1) {
                        if (DownloadHelper.folderBannerOn.equals("yes")) {
                            FolderDetail_Act.this.adLayout.setVisibility(View.VISIBLE);
                        } else {
                            FolderDetail_Act.this.adLayout.setVisibility(View.GONE);
                        }
                    } else {
                        FolderDetail_Act.this.adLayout.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });



        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FolderDetail_Act.this.onBackClick(view);
            }
        });
        // state comes from ServiceBoundActivity; the title is set only when a folder with a
        // non-null name is present, otherwise the layout's own text stays.
        MediaFolder mediaFolder = state.folder;
        if (mediaFolder != null) {
            String str = mediaFolder.name;
            if (str != null) {
                titleView.setText(str);
            }
        }
        // A new fragment replaces whatever is in fragment_container on every create, including
        // after recreation.
        VideoListFragment videoListFragment = new VideoListFragment();
        this.folderFragment = videoListFragment;
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.getClass();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, videoListFragment, (String) null);
        transaction.commit();
        // Once adShown is true, every later create only requests an interstitial. Otherwise
        // hvprateonetime does not change the outcome: when hvpexitFullStatus is false, adShown is
        // set and the rate dialog is shown; when it is true, an interstitial is requested.
        if (!MyApplication.adShown) {
            if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("hvprateonetime", false)) {
                if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("hvpexitFullStatus", false)) {

                        MyApplication.adShown = true;
                        new Handler().postDelayed(new NoOpRunnable(), 500);
                        new RateUsDialog(this).show();


                } else {
                    InterstitialManager.show(this, "FolderDetail_Act");
                }
            } else if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("hvpexitFullStatus", false)) {

                    MyApplication.adShown = true;

                new Handler().postDelayed(new NoOpTask(), 500);
                new RateUsDialog(this).show();

            } else {
                InterstitialManager.show(this, "FolderDetail_Act");
            }
        } else {
            InterstitialManager.show(this, "FolderDetail_Act");
        }
        Analytics.logEvent(MyApplication.analytics, "VP_FolderDetail_Act");
    }

    @Override
    public final void onResume() {
        // Clears PlayVideo_Act.isBackgroundAudioOn whenever this screen comes back, before
        // super.onResume.
        if (PlayVideo_Act.isBackgroundAudioOn) {
            PlayVideo_Act.isBackgroundAudioOn = false;
        }
        super.onResume();
        Analytics.logEvent(MyApplication.analytics, "VP_FolderDetail_onResume");
    }

    @Override
    public final void onListLoaded(ArrayList<VideoItem> arrayList) {
        // controller is inherited; the list is dropped when none is set.
        BaseVideoFragment baseVideoFragment = this.controller;
        if (baseVideoFragment != null) {
            baseVideoFragment.setVideoList(arrayList);
        }
    }

    /**
     * The back arrow goes through onBackPressed, so both paths show the same interstitial and log
     * the same event.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }
}
