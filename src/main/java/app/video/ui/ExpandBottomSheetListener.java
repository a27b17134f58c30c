/*
 * Runs when a BottomSheetDialog is shown: it finds the sheet's design_bottom_sheet frame and sets
 * state 3 on that frame's BottomSheetBehavior.
 */
package app.video.ui;

import android.content.DialogInterface;
import android.widget.FrameLayout;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ExpandBottomSheetListener implements DialogInterface.OnShowListener {
    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // The cast assumes this listener is only set on BottomSheetDialog instances; any other
        // DialogInterface throws ClassCastException.
        BottomSheetDialog sheetDialog = (BottomSheetDialog) dialogInterface;
        BottomSheetBehavior.from((FrameLayout) sheetDialog.findViewById(R.id.design_bottom_sheet)).setState(3);
    }
}
