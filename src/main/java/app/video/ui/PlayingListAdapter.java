/*
 * Lists the player's queue of videos and marks the row whose id equals playingId as selected. Each
 * row gets a PlayingItemClickListener, which makes that video AppData's current one. It also gets
 * a RemovePlayingItemClickListener holding the position captured at bind time, and setItems
 * notifies the changed ranges so those positions are rebound.
 */
package app.video.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.steamcrafted.materialiconlib.MaterialIconView;

import model.VideoItem;

public final class PlayingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * setItems keeps this same list object and only changes its contents, so other holders of the
     * reference see the update.
     */
    public ArrayList<VideoItem> items = new ArrayList<VideoItem>();
	public Activity activity;
    /**
     * -1 marks no row unless some item has that id.
     */
    public int playingId = -1;
    
    public PlayingListAdapter(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    	final VideoItem item = this.items.get(position);
        ((PlayingViewHolder)holder).titleText.setText((CharSequence)item.title);
        Glide.with(this.activity.getApplicationContext()).load(item.path).into(((PlayingViewHolder)holder).thumbnail);
        ((PlayingViewHolder)holder).pathText.setText((CharSequence)(item.duration + "     " + item.path));
        ((PlayingViewHolder)holder).playlistRow.setOnClickListener(new PlayingItemClickListener(position, item));
        ((PlayingViewHolder)holder).removeButton.setOnClickListener(new RemovePlayingItemClickListener(this, position));
        ((PlayingViewHolder)holder).playlistRow.setSelected(item.id == this.playingId);
    }

    /** Marks the row of the video with this id as the one playing. */
    public void markPlaying(final int id) {
        // Every row is rebound because the old and new playing rows can be anywhere in the list.
        this.playingId = id;
        notifyDataSetChanged();
    }
    
    /**
     * Null counts as empty. The copy is taken before clearing, which matters when the caller
     * passes this adapter's own list, as RemovePlayingItemClickListener does. With 5 old rows and
     * 3 new ones, rows 0 to 4 are reported removed and rows 0 to 2 inserted.
     */
    public void setItems(final ArrayList<VideoItem> items) {
    	ArrayList<VideoItem> givenItems = items;
        if (givenItems == null) {
            givenItems = new ArrayList<VideoItem>();
        }
        final ArrayList<VideoItem> newList = new ArrayList<VideoItem>(givenItems);
        final int size = this.items.size();
        if (size != 0) {
            this.items.clear();
            this.items.addAll(newList);
            notifyItemRangeRemoved(0, size);
            notifyItemRangeInserted(0, newList.size());
        }
        else {
            this.items.addAll(newList);
            notifyItemRangeInserted(0, newList.size());
        }
    }
    
    @Override
    public int getItemCount() {
        return this.items.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated with no parent, so the root's XML layout parameters are not applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_playing, (ViewGroup)null);
        return new PlayingViewHolder(view);
    }
    
    public final class PlayingViewHolder extends RecyclerView.ViewHolder
    {
    	public View rootView;
        public RelativeLayout playlistRow;
        public TextView pathText;
        public TextView titleText;
        public ImageView thumbnail;
        public MaterialIconView removeButton;
        
        public PlayingViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            playlistRow = (RelativeLayout)itemView.findViewById(R.id.rv_playlist);
            pathText = (TextView)itemView.findViewById(R.id.txtVideoPath);
            titleText = (TextView)itemView.findViewById(R.id.txtVideoTitle);
            thumbnail = (ImageView)itemView.findViewById(R.id.imageView);
            removeButton = (MaterialIconView)itemView.findViewById(R.id.btn_remove_to_playingList);
        }
    }
}
