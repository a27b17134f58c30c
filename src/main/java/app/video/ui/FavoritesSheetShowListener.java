/*
 * Runs when the options sheet appears and moves its behavior to the expanded state, so every
 * option is visible without a drag.
 */
package app.video.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Opens the favorites options sheet fully expanded instead of at its peek height.
 */
public final class FavoritesSheetShowListener implements DialogInterface.OnShowListener {

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The cast requires this listener to be set on a BottomSheetDialog; any other dialog type
        // throws ClassCastException.
        View bottomSheet = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
        // State 3 is BottomSheetBehavior.STATE_EXPANDED; design_bottom_sheet is the library's
        // sheet container.
        BottomSheetBehavior.from((FrameLayout) bottomSheet).setState(3);
    }
}
