/*
 * Keeps the dialog's stored rating, review label and emoji image in step with the rating bar
 * whenever its value changes.
 */
package ratedialog;

import android.widget.RatingBar;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;

public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
    public final RateUsDialog dialog;

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The stored value is truncated, while the branches below round halves up. For 2.5, rating
        // becomes 2 and the label shows ratingTexts[2].
        dialog.rating = (int) rating;
        if (rating == 0.0) {
            dialog.reviewLabel.setText("");
            dialog.emojiImage.setImageResource(R.drawable.star0);
        } else if ((rating < 1.5) && (rating >= 0.5)) {
            dialog.reviewLabel.setText(dialog.ratingTexts[0]);
            dialog.emojiImage.setImageResource(R.drawable.star1);
        } else if ((rating < 2.5) && (rating >= 1.5)) {
            dialog.reviewLabel.setText(dialog.ratingTexts[1]);
            dialog.emojiImage.setImageResource(R.drawable.star2);
        } else if ((rating < 3.5) && (rating >= 2.5)) {
            dialog.reviewLabel.setText(dialog.ratingTexts[2]);
            dialog.emojiImage.setImageResource(R.drawable.star3);
        } else if ((rating < 4.5) && (rating >= 3.5)) {
            dialog.reviewLabel.setText(dialog.ratingTexts[3]);
            dialog.emojiImage.setImageResource(R.drawable.star4);
        } else {
            dialog.reviewLabel.setText(dialog.ratingTexts[4]);
            dialog.emojiImage.setImageResource(R.drawable.star5);
        }
    }

    public RatingChangeListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }
}
