/*
 * Handles banner ad load events: when an ad loads, it hides the placeholder frame and puts the ad
 * view held statically by FolderDetail_Act into the container, replacing whatever the container
 * held before.
 */
package app.click;

import android.widget.FrameLayout;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.FolderDetail_Act;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadListener extends AdListener {
  public final FrameLayout placeholder;
  public final FrameLayout adContainer;

  public AdLoadListener(FrameLayout frameLayout, FrameLayout frameLayout2) {
    this.placeholder = frameLayout;
    this.adContainer = frameLayout2;
  }

  @Override
  public final void onAdLoaded() {
    // 8 is View.GONE, so the placeholder stops taking layout space once the ad is shown.
    this.placeholder.setVisibility(8);
    this.adContainer.removeAllViews();
    this.adContainer.addView(FolderDetail_Act.adView);
  }

  @Override
  public final void onAdFailedToLoad(LoadAdError loadAdError) {
    loadAdError.getMessage();
  }

  @Override
  public final void onAdClicked() {
    super.onAdClicked();
  }
}
