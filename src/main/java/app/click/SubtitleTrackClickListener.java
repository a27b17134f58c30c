/*
 * Opens a subtitle track picker for the player of PlayVideo_Act on click. It reads the shared
 * DefaultTrackSelector from PlayerHolder and returns when no mapped track info exists yet. It
 * decides whether adaptive selection is offered from the type of renderer 2. It then builds a
 * text-track dialog titled Subtitle with a disable option and a custom background.
 */
package app.click;

import android.app.AlertDialog;
import android.app.Dialog;
import android.util.Pair;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder;
import com.google.android.exoplayer2.ui.TrackSelectionView;

import java.util.Objects;

import ratedialog.PlayerHolder;

public final class SubtitleTrackClickListener implements View.OnClickListener {
    public final PlayVideo_Act activity;

    public SubtitleTrackClickListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Objects.toString(PlayerHolder.trackSelector);
        // PlayerHolder.trackSelector must be non-null by the time of this click, since its method
        // is called without a check.
        DefaultTrackSelector trackInfo = PlayerHolder.trackSelector;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackInfo.getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null) return;

        // Index 2 is the text renderer in the default renderer order.
        int rendererType = mappedTrackInfo.getRendererType(2);
        // Adaptive selection is allowed for a video renderer, or for an audio one when no video
        // is mapped.
        boolean allowAdaptiveSelections =
                rendererType == C.TRACK_TYPE_VIDEO
                        || (rendererType == C.TRACK_TYPE_AUDIO
                        && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
        // If renderer 2 is a text renderer, both tests above fail and allowAdaptiveSelections is
        // false. The disable option lets the user turn subtitles off, and choices apply only to
        // text tracks of the app's player.
        Dialog dialog = new TrackSelectionDialogBuilder(activity, "Subtitle", activity.app.getPlayer(), C.TRACK_TYPE_TEXT)
                .setShowDisableOption(true).setAllowAdaptiveSelections(allowAdaptiveSelections).build();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.adbg);
        dialog.show();
    }
}
