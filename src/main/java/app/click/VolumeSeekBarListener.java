/*
 * Sets the music stream volume from a seek bar as the user drags it. Each user change first moves
 * the volume one step toward the new position with adjustStreamVolume, then sets it to the
 * progress value with setStreamVolume. Throwables from either call are swallowed, and the activity
 * is told of the interaction last.
 */
package app.click;

import android.content.Context;
import android.media.AudioManager;
import android.widget.SeekBar;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

public final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayVideo_Act activity;

    public VolumeSeekBarListener(PlayVideo_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            Context context = activity;
            AudioManager audioManager = (AudioManager) context.getSystemService("audio");
            AudioManager audioService = (AudioManager) context.getSystemService("audio");
            // With no AudioManager the current level counts as 0.
            int currentVolume = audioService != null
                    ? audioService.getStreamVolume(AudioManager.STREAM_MUSIC)
                    : 0;

            if (audioManager != null) {
                // At level 7, progress 9 gives +1 (raise) and progress 4 gives -1 (lower); an
                // equal value counts as a raise. Flags 0 show no system volume panel.
                int direction = progress >= currentVolume ? 1 : -1;
                try {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, direction, 0);
                } catch (Throwable ignored) {
                }
            }
            if (audioManager != null) {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                } catch (Throwable ignored) {
                }
            }
            activity.markInteraction();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
