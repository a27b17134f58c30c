/*
 * Building a holder creates the track selector, then the player that uses it, then a data source
 * factory, and publishes the holder as instance. Building a second holder replaces both statics.
 */
package ratedialog;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

/**
 * Holds the one ExoPlayer of the process, with its track selector (read by the track dialogs) and
 * the data source factory the service builds media sources from.
 */
public final class PlayerHolder {
    public static PlayerHolder instance;
    public static DefaultTrackSelector trackSelector;

    public ExoPlayer player;
    public DefaultDataSource.Factory dataSourceFactory;

    public PlayerHolder(Context context) {
        // The selector must exist before the player, since the builder takes it.
        trackSelector = new DefaultTrackSelector(context);
        player = new ExoPlayer.Builder(context).setTrackSelector(trackSelector).build();
        dataSourceFactory = new DefaultDataSource.Factory(context);
        instance = this;
    }

    /**
     * Follows playWhenReady, so it changes as soon as play or pause is asked for, before the
     * player is ready.
     */
    public boolean isPlaying() {
        // Gives false when the holder has no player.
        return player != null && player.getPlayWhenReady();
    }
}
