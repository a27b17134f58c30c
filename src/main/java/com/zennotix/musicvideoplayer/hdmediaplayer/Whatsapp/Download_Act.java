package com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp;

import android.content.Intent;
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

import java.util.ArrayList;

import ratedialog.DownloadHelper;

import app.click.ServiceBoundActivity;
import app.mediaview.DownloadBannerAdListener;
import app.mediaview.DownloadedPicsFragment;
import app.mediaview.DownloadedVideosFragment;
import ads.InterstitialManager;
import analytics.Analytics;

public class Download_Act extends ServiceBoundActivity {

	/**
	 * Set in onCreate to the most recently created screen.
	 * Cleared when that screen is destroyed.
	 */
	public static Download_Act instance;

	public TabPagerAdapter pagerAdapter;
	public static AdView  adView;
	public LinearLayout adsLayout;
	public TabLayout tabLayout;
	public FrameLayout bannerText,bannerLayout;
	public static Handler handler = new Handler();
	public ViewPager viewPager;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		DownloadHelper.setLanguage(this, DownloadHelper.getLanguage(this));
		setContentView(R.layout.frg_wp_and_down);
		instance = this;
		tabLayout = findViewById(R.id.tabs);
		bannerText = findViewById(R.id.banner_txt);
		bannerLayout = findViewById(R.id.ll_banner);
		adsLayout = findViewById(R.id.lay_ads);
		// The banner is built only when downloadsBannerOn is "yes"; otherwise the whole ad area is
		// hidden.
		if (DownloadHelper.downloadsBannerOn.equals("yes")) {
			String adUnitId = DownloadHelper.downloadsBannerAdUnit;
			(adView = new AdView(this)).setAdUnitId(adUnitId);
			Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			defaultDisplay.getMetrics(metrics);
			// Banner width in dp
			int adWidth = (int) (metrics.widthPixels / metrics.density);
			// 110 is the maximum banner height in dp.
			adView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 110));
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating_v2", DownloadHelper.adContentRating);
			AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
			adView.loadAd(request);
			adView.setAdListener(new DownloadBannerAdListener(bannerText, bannerLayout));
		} else {
			adsLayout.setVisibility(View.GONE);
		}
		InterstitialManager.show(this, "conveter_onCreat");
		// Each onCreate replaces the static handler, so messages reach the newest screen's ad
		// area. A message with what == 1 shows the ads only when downloadedVideoCount or downloadedPicCount is at
		// least 2 and downloadsBannerOn is "yes"; in every other case the area is hidden.
		handler = new Handler((Handler.Callback) message -> {
			if (message.what == 1) {
				message.what = 0;
				int showAdNo = 1;
				if(DownloadHelper.downloadedVideoCount > showAdNo || DownloadHelper.downloadedPicCount > showAdNo) {
					if (DownloadHelper.downloadsBannerOn.equals("yes")) {
						adsLayout.setVisibility(View.VISIBLE);
					} else {
						adsLayout.setVisibility(View.GONE);
					}
				} else {
					adsLayout.setVisibility(View.GONE);
				}
			}
			// Returning false lets the handler's own handleMessage still run after this callback.
			return false;
		});
		((TextView) findViewById(R.id.title_text)).setText(getResources().getString(R.string.download_txt1));
		((ImageView) findViewById(R.id.title_back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				Download_Act.this.onBackPressed();
			}
		});
		this.viewPager = findViewById(R.id.container);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		// fragments and titles are filled in step because getPageTitle(i) reads titles by the same
		// index as fragments. A fragment added without a title makes it throw. Videos is page 0, Images
		// is page 1.
		pagerAdapter.fragments.add(new DownloadedVideosFragment());
		pagerAdapter.titles.add("Videos");
		pagerAdapter.fragments.add(new DownloadedPicsFragment());
		pagerAdapter.titles.add("Images");
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		Analytics.logEvent(MyApplication.analytics, "VP_Download_Act");
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		InterstitialManager.show(this, "Download_Act_Back");
	}

	@Override
	public final void onResume() {
		viewPager.getAdapter().notifyDataSetChanged();
		super.onResume();
		// Coming back to this screen turns off the background audio flag.
		if (PlayVideo_Act.isBackgroundAudioOn) {
			PlayVideo_Act.isBackgroundAudioOn = false;
		}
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

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A cancelled request clears its flag too, so a later result reaches only the tab that asked.
		if (resultCode != RESULT_OK && requestCode == DownloadHelper.deleteRequestCode) {
			DownloadHelper.picDeletePending = false;
			DownloadHelper.videoDeletePending = false;
		}
		// Each flag is cleared before forwarding, so one setting of a flag passes
		// a result to downloadedPicsTab or downloadedVideosTab at most once.
		if (resultCode == RESULT_OK && requestCode == DownloadHelper.deleteRequestCode) {
			if (DownloadHelper.picDeletePending) {
				DownloadHelper.picDeletePending = false;
				if (DownloadHelper.downloadedPicsTab != null) {
					DownloadHelper.downloadedPicsTab.onActivityResult(requestCode, resultCode, intent);
				}
			}
			if (DownloadHelper.videoDeletePending) {
				DownloadHelper.videoDeletePending = false;
				if (DownloadHelper.downloadedVideosTab != null) {
					DownloadHelper.downloadedVideosTab.onActivityResult(requestCode, resultCode, intent);
				}
			}
		}
	}

	/**
	 * Pager adapter over two parallel lists: the fragment at index i and the title at index i
	 * describe the same page.
	 */
	public final class TabPagerAdapter extends FragmentPagerAdapter {
		public ArrayList<Fragment> fragments = new ArrayList<>();
		public ArrayList<String> titles = new ArrayList<>();

		public TabPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager,0);
		}

		// Page count
		@Override
		public final int getCount() {
			return fragments.size();
		}

		// Page title
		@Override
		public final CharSequence getPageTitle(int i) {
			// Throws if titles holds fewer entries than fragments.
			return titles.get(i);
		}

		// Page fragment
		@Override
		public final Fragment getItem(int i) {
			return fragments.get(i);
		}
	}
}
