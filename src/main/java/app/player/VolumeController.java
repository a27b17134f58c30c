/*
 * Scales swipe progress onto the music stream's volume steps through the system AudioManager.
 */
package app.player;

import android.content.Context;
import android.media.AudioManager;

import com.google.android.exoplayer2.ExoPlayer;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

/**
 * The player screen's access to the music stream volume, which the volume swipe sets.
 */
public final class VolumeController {
    public final AudioManager audioManager;

    public VolumeController(PlayVideo_Act activity, ExoPlayer player) {
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Sets the music volume to the same share of its maximum as progress has of max.
     */
    public void setVolume(int progress, int max) {
        // max must be positive; GestureListener calls this only when maxProgress > 0.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // For example, progress 50 of 100 with 15 steps gives 7.5, which rounds to 8; flags 0
        // shows no system volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(progress * maxVolume / (float) max), 0);
    }
}
