/*
 * Ad listener for the search screen. When the banner loads, it hides the placeholder container and
 * moves Search_Act's static adView into the parent frame.
 */
package app.click;

import android.view.View;
import android.widget.FrameLayout;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Search_Act;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class SearchAdListener extends AdListener {
    public final FrameLayout adContainer;
    public final FrameLayout adParent;

    public SearchAdListener(FrameLayout frameLayout, FrameLayout frameLayout2) {
        this.adContainer = frameLayout;
        this.adParent = frameLayout2;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A failed load changes no views, so the placeholder stays as it was.
        loadAdError.getMessage();
    }

    @Override
    public void onAdLoaded() {
        adContainer.setVisibility(View.GONE);
        // removeAllViews clears the frame first, including any ad view added by an earlier load,
        // before addView puts adView in.
        adParent.removeAllViews();
        adParent.addView(Search_Act.adView);
    }
}
