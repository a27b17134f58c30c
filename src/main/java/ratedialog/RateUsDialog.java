/*
 * Builds the rate-the-app dialog from the rate_us layout, starting at three stars, and passes
 * itself to four listeners that work through its public fields. RatingChangeListener keeps rating,
 * the label and the emoji in step with the bar; RateClickListener reads rating; ShareClickListener
 * uses context; DismissClickListener calls dismiss.
 */
package ratedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;

import analytics.Analytics;

public final class RateUsDialog extends Dialog {
    public RatingBar ratingBar;
    public ImageView emojiImage;
    public ImageView closeImage;
    public TextView okButton;
    public TextView shareButton;
    public TextView reviewLabel;
    /**
     * Whole stars from 0 to 5, copied from the bar by RatingChangeListener and checked by
     * RateClickListener before rating is allowed.
     */
    public int rating;
    /**
     * Indexed by star count minus one, so three stars shows element 2.
     */
    public String[] ratingTexts = new String[]{"Bad", "Not Good", "Okay", "Very Good", "Grate !!!"};

    public final Context context;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public RateUsDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.rate_us);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key can close the dialog, but a tap outside it does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        RelativeLayout view = findViewById(R.id.rl_animationView);
        this.ratingBar = findViewById(R.id.rating_1);
        this.emojiImage = findViewById(R.id.iv_stra_emoji);
        this.closeImage = findViewById(R.id.tv_close);
        this.okButton = findViewById(R.id.tv_ok);
        this.shareButton = findViewById(R.id.tv_share);
        this.reviewLabel = findViewById(R.id.tv_review);
        // The listener is attached only below, so setRating here does not fire it. The label, the
        // bar and rating must therefore be set by hand to the same three stars.
        reviewLabel.setText(ratingTexts[2]);
        this.ratingBar.setRating(3.0F);
        rating = 3;
        Animation zoomAnimation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
        this.emojiImage.startAnimation(zoomAnimation);
        zoomAnimation.setRepeatCount(-1);
        this.ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        this.closeImage.setOnClickListener(new DismissClickListener(this));
        this.shareButton.setOnClickListener(new ShareClickListener(this));
        this.okButton.setOnClickListener(new RateClickListener(this));
        // The event is logged each time a dialog is constructed, whether or not it is ever shown.
        Analytics.logEvent(MyApplication.analytics, "VP_Dialog_RateApp");


    }
}
