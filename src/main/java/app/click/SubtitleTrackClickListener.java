package app.click;

import android.app.AlertDialog;
import android.util.Pair;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.Objects;

import ratedialog.PlayerHolder;

/**
 * Shows the subtitle track picker for renderer index 2, with an option to turn tracks off.
 */
public final class SubtitleTrackClickListener implements View.OnClickListener {
    public final PlayVideo_Act activity;

    public SubtitleTrackClickListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Objects.toString(PlayerHolder.trackSelector);
        a6.c_2 trackInfo = PlayerHolder.trackSelector;
        a6.e_2.a_2 mappedTrackInfo = trackInfo.c;
        // Without mapped track info no dialog is shown, and the click does nothing.
        if (mappedTrackInfo == null) return;

        // Index 2 must match the b[2] lookup below. Both refer to the same renderer.
        Pair<AlertDialog, TrackSelectionView> dialogPair = TrackSelectionView.a(activity, "Subtitle", trackInfo, 2);
        int rendererType = mappedTrackInfo.b[2];
        // Adaptive selection is allowed for value 2, or for value 1 when a() returns 0.
        boolean allowAdaptiveSelections =
                rendererType == 2
                        || (rendererType == 1
                        && mappedTrackInfo.a() == 0);
        dialogPair.second.setShowDisableOption(true);
        dialogPair.second.setAllowAdaptiveSelections(allowAdaptiveSelections);
        // The background is applied before show() so the first frame is styled.
        dialogPair.first.getWindow().setBackgroundDrawableResource(R.drawable.adbg);
        dialogPair.first.show();
    }
}
