/*
 * Opens an audio track picker for the video screen's player when the view is clicked. onClick
 * reads the shared DefaultTrackSelector from PlayerHolder and stops early if it or its current
 * mapped track info is null. Otherwise it decides whether adaptive selection may be offered, then
 * builds a TrackSelectionDialogBuilder dialog for audio tracks of the activity's app player, with
 * a disable option and a custom background. A new dialog is built on every click.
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

public final class AudioTrackClickListener implements View.OnClickListener {
    /**
     * Screen that gives the dialog its context and, through its app field, the player whose audio
     * tracks the dialog changes.
     */
    public final PlayVideo_Act activity;

    public AudioTrackClickListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Objects.toString(PlayerHolder.trackSelector);
        DefaultTrackSelector trackInfo = PlayerHolder.trackSelector;
        Objects.toString(trackInfo);
        // With no shared selector the click does nothing and no dialog appears.
        if (trackInfo == null) return;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = trackInfo.getCurrentMappedTrackInfo();
        Objects.toString(mappedTrackInfo);
        // getCurrentMappedTrackInfo is null until the selector has made a selection, so a click
        // before that shows nothing.
        if (mappedTrackInfo == null) return;

        // Index 1 must be the audio renderer (default order), or the adaptive flag would describe
        // another renderer.
        int rendererType = mappedTrackInfo.getRendererType(1);
        // Adaptive selection is allowed for a video renderer, or for an audio one when no video
        // is mapped.
        boolean allowAdaptiveSelections =
                rendererType == C.TRACK_TYPE_VIDEO
                        || (rendererType == C.TRACK_TYPE_AUDIO
                        && mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO) == MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS);
        Dialog dialog = new TrackSelectionDialogBuilder(activity, "Audio", activity.app.getPlayer(), C.TRACK_TYPE_AUDIO)
                .setShowDisableOption(true).setAllowAdaptiveSelections(allowAdaptiveSelections).build();
        // The background is set on the built dialog's window before show, replacing the default
        // frame.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.adbg);
        dialog.show();
    }
}
