/*
 * When a BottomSheetDialog is shown, this finds its design_bottom_sheet frame and sets that
 * frame's BottomSheetBehavior to state 3, which is STATE_EXPANDED, so the sheet opens fully
 * instead of peeking.
 */
package app.video.ui;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener
{
    @Override
    public void onShow(final DialogInterface dialog) {
        BottomSheetBehavior.from((FrameLayout)((BottomSheetDialog)dialog).findViewById(R.id.design_bottom_sheet)).setState(3);
    }
}
