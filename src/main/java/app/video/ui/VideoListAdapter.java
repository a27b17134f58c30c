/*
 * Feeds a video list screen. It holds VideoItem rows and binds each one to a list or grid row with
 * a Glide thumbnail. A row tap checks that the file exists, loads the owning fragment's list into
 * AppData, and then opens the player or asks for overlay permission. The option icon opens a
 * bottom sheet whose rows are wired to small listener classes; each listener is given this
 * adapter, the video and the sheet. Those listeners read activity, videos and callback directly
 * from these public fields.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import app.video.VideoListFragment;
import app.video.VideoListFragment.VideoSelectionListener;
import app.click.ServiceBoundActivity;
import callback.FileDeleter;
import model.VideoItem;
import ratedialog.AppData;
import util.FavoriteStore;
import util.AppSettings;

public final class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Optional deletion handler read by DeleteVideoListener; while it is null, the delete row only
     * closes the sheet.
     */
    public FileDeleter callback;
    /**
     * Always a VideoSelectionListener, since that is the only type the constructor accepts; row
     * taps cast it back to reach the fragment.
     */
    public final VideoAdapterListener listener;
    public Activity activity;

    /**
     * updateList replaces its contents in place; the popup and audio listeners hand this same
     * object to AppData as the playlist.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();

    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView pathText;
        public View root;
        public ImageView thumbnail;
        public TextView titleText;
        public ImageView optionButton;

        /**
         * Looks up the four child views once per holder; both the list layout and the grid layout
         * need all four ids for binding to work.
         */
        public VideoViewHolder(View view) {
            super(view);
            this.root = view;
            this.pathText = (TextView) view.findViewById(R.id.txtVideoPath);
            this.titleText = (TextView) view.findViewById(R.id.txtVideoTitle);
            this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
            this.optionButton = (ImageView) view.findViewById(R.id.imageViewOption);
        }
    }

    public VideoListAdapter(FragmentActivity activity, VideoSelectionListener videoSelectionListener) {
        this.activity = activity;
        this.listener = videoSelectionListener;
        LayoutInflater.from(activity);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView;
        Activity currentActivity = this.activity;

        // Search results always use the list layout; on other screens the stored grid setting
        // chooses between grid and list.
        if (currentActivity instanceof Search_Act) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, null);
        } else  if (AppSettings.getInstance(currentActivity).isGridView()) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_grid, null);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, null);
        }
        return new VideoViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        VideoItem video = this.videos.get(position);

        videoViewHolder.titleText.setText(video.title);
        // Glide gets the application context, so the load is not bound to this activity's
        // lifecycle; the thumbnail is loaded straight from the file path.
        Glide.with(this.activity.getApplicationContext()).load(video.path).into(videoViewHolder.thumbnail);
        // For example, duration "03:12" and size "25 MB" display as "03:12     25 MB", with five
        // spaces between.
        videoViewHolder.pathText.setText(video.duration + "     " + video.fileSize);
        final int itemPosition = position;
        final VideoItem videoItem = video;
        // Colour 0 is transparent, which clears a highlight left from an earlier bind of the same
        // holder.
        videoViewHolder.root.setBackgroundColor(video.selected ? ContextCompat.getColor(this.activity, R.color.multiselected) : 0);

            videoViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    VideoListAdapter videoListAdapter = VideoListAdapter.this;
                    VideoItem videoItem = video;
                    int i = itemPosition;
                    VideoAdapterListener videoAdapterListener = videoListAdapter.listener;

                    VideoSelectionListener videoSelectionListener = (VideoSelectionListener) videoAdapterListener;
                    // A file removed since the list was loaded only triggers a toast; no selection
                    // or playback state changes.
                    if (!new File(videoItem.path).exists()) {
                        Toast.makeText(videoSelectionListener.fragment.activity, "File not Exists", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    VideoListFragment fragment = videoSelectionListener.fragment;
                    // The tapped adapter position is stored on the fragment as selectedPosition.
                    fragment.selectedPosition = i;
                    AppData appData = AppData.instance;
                    // The playlist is the fragment's list, not this adapter's videos, and the
                    // saved playback position is reset to 0.
                    appData.playlist = fragment.videos;
                    appData.currentVideo = videoItem;
                    appData.playbackPosition = 0L;

                    // With no service set, the tap only records the selection and the new AppData
                    // values.
                    if (appData.getService() != null) {
                        // With no popup showing, the full-screen player opens and the popup player
                        // is released. With a popup showing, overlay permission is requested
                        // instead, and that cast needs the fragment's activity to be a
                        // ServiceBoundActivity.
                        if (!appData.isPopupShowing()) {
                            appData.service.preparePlayback(false);
                            fragment.getActivity().startActivity(new Intent(fragment.getActivity(), PlayVideo_Act.class));
                            Service_VideoPlay serviceVideoPlay = appData.service;
                            if (serviceVideoPlay != null) {
                                serviceVideoPlay.releasePopupPlayer();
                            }
                        } else {
                            ((ServiceBoundActivity) fragment.getActivity()).requestOverlayPermission(fragment.getActivity());
                        }
                        try {
                            fragment.videos.get(fragment.selectedPosition);
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            videoViewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    VideoListAdapter videoListAdapter = VideoListAdapter.this;
                    VideoItem video2 = videoItem;
                    LayoutInflater layoutInflater = videoListAdapter.activity.getLayoutInflater();
                    View inflaterView = layoutInflater.inflate(R.layout.video_option_dialog, null);
                    // A new sheet and new listeners are built on every tap; the listeners shown
                    // here each dismiss this same sheet.
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(videoListAdapter.activity, R.style.MyDialog);
                    bottomSheetDialog.setOnShowListener(new VideoSheetShowListener());
                    bottomSheetDialog.setCancelable(true);
                    bottomSheetDialog.setCanceledOnTouchOutside(true);
                    bottomSheetDialog.setContentView(inflaterView);
                    bottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    ((LinearLayout) inflaterView.findViewById(R.id.option_play_popup)).setOnClickListener(new PlayPopupListener(videoListAdapter, video2, bottomSheetDialog));
                    ((LinearLayout) inflaterView.findViewById(R.id.option_play_audio)).setOnClickListener(new PlayAudioListener(videoListAdapter, video2, bottomSheetDialog));
                    ((LinearLayout) inflaterView.findViewById(R.id.option_share)).setOnClickListener(new ShareListener(videoListAdapter, video2, bottomSheetDialog));
                    View favoriteView = (LinearLayout) inflaterView.findViewById(R.id.favorite);
                    View removeFavoriteView = (LinearLayout) inflaterView.findViewById(R.id.R_favorite);
                    // Show either "add to favorites" or "remove from favorites" depending on the stored list
                    if (FavoriteStore.getFavorites(videoListAdapter.activity) != null) {
                        boolean isFavorite = false;
                        // The favorites list is fetched again for each check, and matching is by
                        // title, ignoring case, not by path. For example, a stored "Trip.MP4"
                        // marks "trip.mp4" as a favorite.
                        for (int i = 0; i < FavoriteStore.getFavorites(videoListAdapter.activity).size(); i++) {
                            if (((VideoItem) FavoriteStore.getFavorites(videoListAdapter.activity).get(i)).title.equalsIgnoreCase(video2.title)) {
                                isFavorite = true;
                            }
                        }
                        if (isFavorite) {
                            removeFavoriteView.setVisibility(View.VISIBLE);
                            favoriteView.setVisibility(View.GONE);
                        } else {
                            removeFavoriteView.setVisibility(View.GONE);
                            favoriteView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // A null favorites list is treated as empty, so only the add row is shown.
                        removeFavoriteView.setVisibility(View.GONE);
                        favoriteView.setVisibility(View.VISIBLE);
                    }
                    favoriteView.setOnClickListener(new FavoriteAddListener(videoListAdapter, video2, bottomSheetDialog));
                    removeFavoriteView.setOnClickListener(new RemoveFavoriteListener(videoListAdapter, video2, bottomSheetDialog));
                    ((LinearLayout) inflaterView.findViewById(R.id.option_info)).setOnClickListener(new VideoInfoMenuClickListener(videoListAdapter, video2, bottomSheetDialog));
                    ((LinearLayout) inflaterView.findViewById(R.id.option_delete)).setOnClickListener(new DeleteVideoListener(videoListAdapter, video2, bottomSheetDialog));
                    bottomSheetDialog.show();
                }
            });

    }

    /**
     * A plain alias of updateList.
     */
    public final void setData(ArrayList<VideoItem> arrayList) {
        updateList(arrayList);
    }

    public final void updateList(ArrayList<VideoItem> arrayList) {
        // Null input is treated as an empty list.
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        // The caller's list is copied, so later changes to it do not reach the displayed rows.
        ArrayList<VideoItem> listCopy = new ArrayList<>(arrayList);

        int size = arrayList.size();
        if (size != 0) {
            this.videos.clear();
            this.videos.addAll(listCopy);
            // With size 3, this reports positions 0 to 2 as removed and then inserted; the
            // notifyDataSetChanged that follows makes RecyclerView rebind every row.
            notifyItemRangeRemoved(0, size);
            notifyItemRangeInserted(0, size);
            notifyDataSetChanged();
            return;
        }
        // Empty input just clears the rows; a zero-length insert changes nothing, so the full
        // refresh after it does the work.
        this.videos.clear();
        notifyItemRangeInserted(0, 0);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        return this.videos.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each position is its own view type, so a holder is never reused for a different
        // position.
        return position;
    }

    /**
     * Empty marker type for the listener field; all real use goes through the cast to
     * VideoSelectionListener.
     */
    public interface VideoAdapterListener {
    }
}
