package app.video.ui;

import android.view.View;

import java.util.Objects;

import model.VideoItem;
import ratedialog.AppData;

/**
 * Switches playback to this row's item in the current playlist.
 */
public final class PlayingItemClickListener implements View.OnClickListener
{
    public final VideoItem item;
    
    public PlayingItemClickListener(final int position, final VideoItem item) {
        this.item = item;
    }
    
    @Override
    public void onClick(final View v) {
        Objects.toString(item);
        AppData data = AppData.instance;
        // Only the current item changes, and the playlist stays as it is. service must be
        // non-null.
        data.currentVideo = item;
        data.service.preparePlayback(false);
    }
}
