/*
 * Shows a plain list of VideoItem rows with thumbnail, title, duration and size, tinting rows
 * whose item is selected. Row taps go to SearchResultClickListener and option-icon taps to
 * VideoOptionsClickListener, each given this adapter, the item and its position. The public
 * activity field is read back by this package's sheet entry listeners.
 */
package app.video.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import callback.FileDeleter;
import model.VideoItem;

public final class SimpleVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Starts as the caller's own list object, not a copy, and must not be null, since getItemCount
     * reads its size; setItems later swaps in a fresh copy.
     */
    public ArrayList<VideoItem> items;
	public Activity activity;
    public FileDeleter deleter;
    
    public SimpleVideoAdapter(final Activity activity, final ArrayList<VideoItem> items) {
        this.items = new ArrayList<VideoItem>();
        this.activity = activity;
        this.items = items;
    }
    
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    	// Items flagged selected get the multiselected colour, and others get colour 0, which is
    	// transparent.
    	final VideoItem item = this.items.get(position);
        ((SimpleVideoViewHolder)holder).titleText.setText((CharSequence)item.title);
        Glide.with(this.activity.getApplicationContext()).load(item.path).into(((SimpleVideoViewHolder)holder).thumbnail);
        ((SimpleVideoViewHolder)holder).pathText.setText((CharSequence)(item.duration+"      "+item.fileSize));
        ((SimpleVideoViewHolder)holder).rootView.setBackgroundColor(item.selected ? ContextCompat.getColor(this.activity, R.color.multiselected) : 0);
        ((SimpleVideoViewHolder)holder).rootView.setOnClickListener(new SearchResultClickListener(this, item, position, (SimpleVideoViewHolder)holder));
        ((SimpleVideoViewHolder)holder).optionButton.setOnClickListener(new VideoOptionsClickListener(this, item, position));
    }
    
    /**
     * Builds a new list holding the given items, so later edits to the caller's list do not reach
     * the adapter. The argument must not be null, and every row is rebound.
     */
    public void setItems(final ArrayList<VideoItem> items) {
        this.items = new ArrayList<VideoItem>();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getItemCount() {
        return this.items.size();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Inflated against the parent without attaching, so the XML layout parameters are applied
        // and RecyclerView adds the view itself.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new SimpleVideoViewHolder(view);
    }
    
    public final class SimpleVideoViewHolder extends RecyclerView.ViewHolder
    {
    	public View rootView;
        public TextView pathText;
        public TextView titleText;
        public ImageView thumbnail;
        public ImageView optionButton;
        
        /**
         * Looks up the row views once; item_video must contain these ids.
         */
        public SimpleVideoViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            pathText = (TextView)itemView.findViewById(R.id.txtVideoPath);
            titleText = (TextView)itemView.findViewById(R.id.txtVideoTitle);
            thumbnail = (ImageView)itemView.findViewById(R.id.imageView);
            optionButton = (ImageView)itemView.findViewById(R.id.imageViewOption);
        }
    }
}
