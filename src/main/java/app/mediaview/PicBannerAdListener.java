/*
 * Ad listener for WD_Img_Act's banner. Once an ad loads, it hides the placeholder frame and puts
 * the shared bannerAdView into the container frame. The click and failure callbacks change nothing
 * on screen.
 */
package app.mediaview;

import android.widget.FrameLayout;

import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WD_Img_Act;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class PicBannerAdListener extends AdListener {
    public final FrameLayout adContainer;
    public final FrameLayout adPlaceholder;

    public PicBannerAdListener(FrameLayout adPlaceholder, FrameLayout adLayout) {
        this.adPlaceholder = adPlaceholder;
        this.adContainer = adLayout;
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        loadAdError.getMessage();
    }

    @Override
    public final void onAdLoaded() {
        // 8 is View.GONE; adPlaceholder is hidden once an ad is ready.
        this.adPlaceholder.setVisibility(8);
        // Clearing the container first leaves the banner as its only child after each load.
        this.adContainer.removeAllViews();
        this.adContainer.addView(WD_Img_Act.bannerAdView);
    }
}
