/*
 * Shows VideoItem rows as list or grid cells and handles taps on them. Binding fills each row and
 * attaches two listeners. A card tap goes to playVideo, which publishes the playlist and current
 * video on the shared AppData instance and starts playback through its service. An option-icon tap
 * goes to showOptionsDialog, which builds a bottom sheet whose entries are this package's listener
 * classes. Each of those listeners reads the adapter's public fields back.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Search_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;
import java.util.ArrayList;

import app.click.ServiceBoundActivity;
import app.video.AllVideosFragment;
import app.video.AllVideosFragment.FragmentPlaylistHost;
import callback.FileDeleter;
import model.VideoItem;
import ratedialog.AppData;
import util.FavoriteStore;
import util.AppSettings;

public final class PlayerVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Optional; while it is null, the delete entry only closes the sheet.
     */
    public FileDeleter deleter;
    /**
     * playVideo casts this to FragmentPlaylistHost, so any other implementation fails when a card
     * is tapped.
     */
    public final PlaylistHost host;
	public Activity activity;
    /**
     * Rows in display order; the play-as-audio entry hands this list to AppData as the playlist.
     */
    public ArrayList<VideoItem> items = new ArrayList<VideoItem>();
    
    @Override
    public int getItemCount() {
        this.items.size();
		return this.items.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    	// item and position are captured by the two click listeners below, so each tap acts on the
    	// row as it was last bound.
    	final VideoItem item = items.get(position);
        ((VideoViewHolder)holder).titleText.setText((CharSequence)item.title);
		Glide.with(this.activity.getApplicationContext()).load(item.path).into(((VideoViewHolder)holder).thumbnail);
		((VideoViewHolder)holder).pathText.setText((CharSequence) (item.duration + "  |  " + item.fileSize));
		((VideoViewHolder)holder).rootView.setBackgroundColor(item.selected ? ContextCompat.getColor(this.activity, R.color.multiselected) : 0);
		((VideoViewHolder)holder).cardLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v) {
				playVideo(PlayerVideoAdapter.this, item, position);
			}
		});
		((VideoViewHolder)holder).optionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showOptionsDialog(PlayerVideoAdapter.this, item);
			}
		});
    }
    
    /**
     * Each entry gets its own listener holding the adapter, the video and this sheet, so every
     * entry can dismiss the sheet itself. Only one of the add-favorite and remove-favorite entries
     * is visible, chosen by whether the video is already stored.
     */
    private static void showOptionsDialog(final PlayerVideoAdapter playerVideoAdapter, final VideoItem video) {
        final View sheetView = playerVideoAdapter.activity.getLayoutInflater().inflate(R.layout.video_option_dialog, (ViewGroup)null);
        final BottomSheetDialog optionsSheet = new BottomSheetDialog(playerVideoAdapter.activity, R.style.MyDialog);
        optionsSheet.setOnShowListener(new BottomSheetShowListener());
        optionsSheet.setCancelable(true);
        optionsSheet.setCanceledOnTouchOutside(true);
        optionsSheet.setContentView(sheetView);
        optionsSheet.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
        ((TextView)sheetView.findViewById(R.id.tv_title)).setText((CharSequence)video.title);
        ((LinearLayout)sheetView.findViewById(R.id.option_play_popup)).setOnClickListener(new PlayPopupOptionClickListener(playerVideoAdapter, video, optionsSheet));
        ((LinearLayout)sheetView.findViewById(R.id.option_play_audio)).setOnClickListener(new PlayAudioClickListener(playerVideoAdapter, video, optionsSheet));
        ((LinearLayout)sheetView.findViewById(R.id.option_share)).setOnClickListener(new ShareOptionClickListener(playerVideoAdapter, video, optionsSheet));
        final LinearLayout addFavorite = (LinearLayout)sheetView.findViewById(R.id.favorite);
        final LinearLayout removeFavorite = (LinearLayout)sheetView.findViewById(R.id.R_favorite);
        // Favorites match by title, ignoring case, not by path; a stored title "Clip" marks a
        // video titled "CLIP" as a favorite. A null store counts as having none.
        if (FavoriteStore.getFavorites(playerVideoAdapter.activity) != null) {
            boolean isFavorite = false;
            // The loop does not stop at a match; isFavorite only records whether any title
            // matched.
            for (int i = 0; i < FavoriteStore.getFavorites(playerVideoAdapter.activity).size(); ++i) {
                if (((VideoItem) FavoriteStore.getFavorites(playerVideoAdapter.activity).get(i)).title.equalsIgnoreCase(video.title)) {
                    isFavorite = true;
                }
            }
            if (isFavorite) {
                // Visibility 0 is View.VISIBLE and 8 is View.GONE, so the hidden entry takes no
                // space in the sheet.
                removeFavorite.setVisibility(0);
                addFavorite.setVisibility(8);
            }
            else {
            	removeFavorite.setVisibility(8);
                addFavorite.setVisibility(0);
            }
        }
        else {
            removeFavorite.setVisibility(8);
            addFavorite.setVisibility(0);
        }
        addFavorite.setOnClickListener(new AddToFavoriteClickListener(playerVideoAdapter, video, optionsSheet));
        removeFavorite.setOnClickListener(new RemoveFavoriteClickListener(playerVideoAdapter, video, optionsSheet));
        ((LinearLayout)sheetView.findViewById(R.id.option_info)).setOnClickListener(new VideoInfoListener(playerVideoAdapter, video, optionsSheet));
        ((LinearLayout)sheetView.findViewById(R.id.option_delete)).setOnClickListener(new DeleteOptionClickListener(playerVideoAdapter, video, optionsSheet));
        optionsSheet.show();
    }
    
    /**
     * The file must still exist on disk, otherwise only a toast appears. The shared playlist
     * becomes AllVideosFragment.videoList rather than this adapter's items, and index is stored as
     * the fragment's current index and later read against that list. With no service bound, the
     * state is recorded but nothing starts.
     */
    private static void playVideo(final PlayerVideoAdapter adapter, final VideoItem item, final int index) {
    	FragmentPlaylistHost playlistHost = (FragmentPlaylistHost) adapter.host;
        if (new File(item.path).exists()) {
            AllVideosFragment fragment = playlistHost.fragment;
            fragment.currentIndex = index;
            AppData data = AppData.instance;
            data.playlist = AllVideosFragment.videoList;
            data.currentVideo = item;
            data.playbackPosition = 0L;
            if (data.getService() != null) {
                if (!data.isPopupShowing()) {
                    // The service prepares playback before the player activity starts, and any
                    // popup player is released afterwards.
                    data.service.preparePlayback(false);
                    fragment.startActivity(new Intent(fragment.hostActivity, PlayVideo_Act.class));
                    Service_VideoPlay service = data.service;
                    if (service != null) {
                        service.releasePopupPlayer();
                    }
                }
                else {
                    // While the popup is showing, the host activity must be a
                    // ServiceBoundActivity, since it is cast to one to ask for the overlay
                    // permission.
                    FragmentActivity hostActivity = fragment.hostActivity;
                    ((ServiceBoundActivity) hostActivity).requestOverlayPermission(hostActivity);
                }
                try {
                    AllVideosFragment.videoList.get(fragment.currentIndex);
                }
                catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            // Uses the fragment's host activity as the toast context, so the host cast above must
            // succeed even for a missing file.
            Toast.makeText(playlistHost.fragment.hostActivity, "File not Exists", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Search_Act always gets the list layout; elsewhere the saved grid setting picks
     * item_video_grid or item_video. Inflating with no parent leaves the root's XML layout
     * parameters unapplied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
    	View view;
        if (this.activity instanceof Search_Act) {
        	view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, (ViewGroup)null);
        }
        else {
            AppSettings.getInstance(this.activity);
			if (AppSettings.isGridView()) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_grid, (ViewGroup)null);
            }
            else {
            	view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, (ViewGroup)null);
            }
        }
        return new VideoViewHolder(view);
    }
    
    /**
     * Replaces the rows with a copy of the given list. Null counts as empty, and an empty list
     * adds nothing, so the current rows stay. Only a non-empty list clears and refills them, after
     * which notifyDataSetChanged rebinds every row.
     */
    public void setItems(ArrayList<VideoItem> givenItems) {
        if (givenItems == null) {
            givenItems = new ArrayList<VideoItem>();
        }
        // Copied so later edits to the caller's list do not change the adapter's rows.
        final ArrayList<VideoItem> newList = new ArrayList<VideoItem>(givenItems);
        final int size = givenItems.size();
        if (size != 0) {
            this.items.clear();
            this.items.addAll(newList);
            notifyItemRangeRemoved(0, size);
            notifyItemRangeInserted(0, givenItems.size());
            notifyDataSetChanged();
        }
        else {
            this.items.addAll(givenItems);
            notifyItemRangeInserted(0, givenItems.size());
        }
    }
    
    public PlayerVideoAdapter(final FragmentActivity activity, final FragmentPlaylistHost host) {
        this.activity = activity;
        this.host = host;
        LayoutInflater.from(activity);
    }
    
    /**
     * Returning the position gives each row its own view type, so RecyclerView only reuses a
     * recycled holder for the same position.
     */
    @Override
    public int getItemViewType(final int position) {
        return position;
    }
    
    public interface PlaylistHost
    {
    }
    
    /**
     * Looks up the row views once. Either item_video or item_video_grid may be inflated, so both
     * layouts must contain these ids.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder
    {
    	public View rootView;
        public RelativeLayout cardLayout;
        public TextView pathText;
        public TextView titleText;
        public ImageView thumbnail;
        public ImageView optionButton;
        
        public VideoViewHolder(final View itemView) {
            super(itemView);
            rootView = itemView;
            cardLayout = (RelativeLayout)itemView.findViewById(R.id.rv_card);
            pathText = (TextView)itemView.findViewById(R.id.txtVideoPath);
            titleText = (TextView)itemView.findViewById(R.id.txtVideoTitle);
            thumbnail = (ImageView)itemView.findViewById(R.id.imageView);
            optionButton = (ImageView)itemView.findViewById(R.id.imageViewOption);
        }
    }
}
