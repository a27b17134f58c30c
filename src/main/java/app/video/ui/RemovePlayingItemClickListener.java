/*
 * Removes one row from the player's queue. If the list is already empty, it calls togglePlaylist
 * on the static PlayVideo_Act instance instead; otherwise it removes the captured position and
 * refreshes the adapter.
 */
package app.video.ui;

import android.view.View;
import android.widget.Toast;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

import ratedialog.AppData;

public final class RemovePlayingItemClickListener implements View.OnClickListener
{
    public final PlayingListAdapter adapter;
    public final int position;
    
    public RemovePlayingItemClickListener(final PlayingListAdapter adapter, final int position) {
    	this.adapter = adapter;
		this.position = position;
    }
    
    @Override
    public void onClick(final View v) {
        adapter.items.size();
    	if (adapter.items.size() == 0) {
            PlayVideo_Act.instance.togglePlaylist(v);
        }
        else {
            adapter.items.remove(position);
            // AppData now shares the adapter's list object, and setItems keeps that object, so
            // both stay in step.
            AppData.instance.playlist = adapter.items;
            Toast.makeText(adapter.activity, "Remove Item Suceessfully", Toast.LENGTH_SHORT).show();
            adapter.setItems(adapter.items);
        }
    }
}
