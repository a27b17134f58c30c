/*
 * Ad callback listener: once an ad loads, it hides the placeholder frame and puts the shared
 * WhatsApp_Act.adView into the container in its place. Clicks go to the base class, and a load
 * failure only reads the error message.
 */
package app.mediaview;

import android.view.View;
import android.widget.FrameLayout;

import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WhatsApp_Act;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class AdLoadListener extends AdListener {
    public final FrameLayout adContainer;
    public final FrameLayout adPlaceholder;

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        loadAdError.getMessage();
    }

    @Override // com.google.android.gms.ads.AdListener
    public final void onAdLoaded() {
        this.adPlaceholder.setVisibility(View.GONE);
        // Clearing the container first means repeated loads cannot stack more than one child in
        // it.
        this.adContainer.removeAllViews();
        this.adContainer.addView(WhatsApp_Act.adView);
    }

    public AdLoadListener(FrameLayout adPlaceholder, FrameLayout adLayout) {
        this.adPlaceholder = adPlaceholder;
        this.adContainer = adLayout;
    }
}
