/*
 * Shows favorite videos in a RecyclerView, using list or grid rows that carry a title, a
 * thumbnail, the duration and size, and a multiselect highlight. A row tap finds the tapped video
 * by path in the PlayListFragment's list and makes that list the shared AppData playlist. It then
 * starts playback through the bound service, or asks for overlay permission in popup mode. The
 * option button opens a bottom sheet whose entries hand off to separate listener classes, each
 * given the adapter, the video and the sheet. updateList copies new contents in, and an empty list
 * makes the callback fragment reload.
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

import app.video.PlayListFragment;
import app.video.PlayListFragment.FavoritesSelectionListener;
import app.click.ServiceBoundActivity;
import callback.VideoListCallback;
import model.VideoItem;
import ratedialog.AppData;
import util.AppSettings;

/**
 * Adapter for the favorites list; row taps route through the PlayListFragment selection listener.
 */
public final class FavoritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Assigned from outside and null until then; an empty updateList reloads through it only when
     * it is a PlayListFragment.
     */
    public VideoListCallback callback;
    /**
     * Row taps cast this to FavoritesSelectionListener to reach its fragment, so any other
     * implementation makes a tap throw ClassCastException.
     */
    public final VideoAdapterListener listener;
    public Activity activity;
    /**
     * Owned by the adapter: updateList copies elements into it rather than keeping the caller's
     * list.
     */
    public ArrayList<VideoItem> videos = new ArrayList<>();

    /**
     * Looks up the row's views once per holder. Both item_video and item_video_grid must contain
     * these ids, or binding hits a null view.
     */
    public final class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView pathText;
        public View root;
        public ImageView thumbnail;
        public TextView titleText;
        public ImageView optionButton;

        public VideoViewHolder(View view) {
            super(view);
            this.root = view;
            this.pathText = (TextView) view.findViewById(R.id.txtVideoPath);
            this.titleText = (TextView) view.findViewById(R.id.txtVideoTitle);
            this.thumbnail = (ImageView) view.findViewById(R.id.imageView);
            this.optionButton = (ImageView) view.findViewById(R.id.imageViewOption);
        }
    }

    /**
     * Only the activity and the selection listener are stored; callback stays null until set
     * directly.
     */
    public FavoritesAdapter(FragmentActivity activity, FavoritesSelectionListener selectionListener) {
        this.activity = activity;
        this.listener = selectionListener;
        LayoutInflater.from(activity);
    }

    /**
     * Search_Act always gets the list layout, whatever the grid setting.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Rows are inflated without a parent, so each layout's root layout_* attributes are
        // ignored and the layout manager supplies default params.
        View itemView;
        Activity currentActivity = this.activity;
        if (currentActivity instanceof Search_Act) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, null);
        } else if (AppSettings.getInstance(currentActivity).isGridView()) {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_grid, null);
        } else {
            itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video, null);
        }
        return new VideoViewHolder(itemView);
    }

    /**
     * Holders are always VideoViewHolder, so the cast cannot fail for views from
     * onCreateViewHolder.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
        VideoItem video = this.videos.get(position);

        videoViewHolder.titleText.setText(video.title);
        // Glide is given the application context, so loads are not tied to the activity's
        // lifecycle.
        Glide.with(this.activity.getApplicationContext()).load(video.path).into(videoViewHolder.thumbnail);
        // Duration and size are joined by five spaces; for example "3:12" and "4 MB" give "3:12
        // 4 MB".
        videoViewHolder.pathText.setText(video.duration + "     " + video.fileSize);
        // Final copy captured by the option button listener below.
        final VideoItem videoItem = video;
        // Color 0 clears the highlight for unselected items; without it a reused holder could keep
        // the multiselect color.
        videoViewHolder.root.setBackgroundColor(video.selected ? ContextCompat.getColor(this.activity, R.color.multiselected) : 0);

            // Plays the tapped video using the fragment's full list as the playlist, not this
            // adapter's list.
            videoViewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FavoritesAdapter adapter = FavoritesAdapter.this;
                    VideoItem videoItem = video;

                    // The listener is read when the tap happens, not when the row is bound.
                    VideoAdapterListener videoAdapterListener = adapter.listener;
                    String str = videoItem.title;
                    FavoritesSelectionListener selectionListener = (FavoritesSelectionListener) videoAdapterListener;
                    // Remember the position of the tapped video within the fragment's list
                    for (int i = 0; i < selectionListener.fragment.videos.size(); i++) {
                        // The entry with the tapped video's path is chosen, even where titles
                        // repeat; with no match selectedPosition keeps its previous value.
                        if (selectionListener.fragment.videos.get(i).path.equals(videoItem.path)) {
                            // The loop has no break, so if the path appears twice the later index
                            // wins; matches at 1 and 4 leave 4.
                            selectionListener.fragment.selectedPosition = i;
                        }
                    }
                    PlayListFragment fragment = selectionListener.fragment;
                    AppData appData = AppData.instance;
                    // AppData now holds the same list object as the fragment, so later changes to
                    // that list are seen by playback.
                    appData.playlist = fragment.videos;
                    // Throws IndexOutOfBoundsException if selectedPosition falls outside the
                    // fragment's list.
                    appData.currentVideo = appData.playlist.get(fragment.selectedPosition);

                    // AppData is updated before this check, so a missing file still changes the
                    // current video.
                    if (!new File(appData.currentVideo.path).exists()) {
                        Toast.makeText(fragment.activity, "File not Exists", Toast.LENGTH_SHORT).show();
                    } else {
                        // Start from the beginning rather than any saved position.
                        appData.playbackPosition = 0L;
                        // With no bound service nothing starts beyond the AppData update.
                        if (appData.getService() != null) {
                            // In popup mode the overlay permission request replaces opening the
                            // player screen.
                            if (!appData.isPopupShowing()) {
                                // The service prepares playback before the player screen opens,
                                // and any popup player is released after that.
                                appData.service.preparePlayback(false);
                                fragment.startActivity(new Intent(fragment.activity, PlayVideo_Act.class));
                                Service_VideoPlay serviceVideoPlay = appData.service;
                                // The service field is read again here, so a service cleared in
                                // the meantime is skipped.
                                if (serviceVideoPlay != null) {
                                    serviceVideoPlay.releasePopupPlayer();
                                }
                            } else {
                                ((ServiceBoundActivity) fragment.activity).requestOverlayPermission(fragment.activity);
                            }
                            try {
                                fragment.videos.get(fragment.selectedPosition);
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
            // Builds a new options sheet on every press; the dialog and its views are not reused
            // between presses.
            videoViewHolder.optionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    FavoritesAdapter adapter = FavoritesAdapter.this;
                    VideoItem video = videoItem;
                    LayoutInflater layoutInflater = adapter.activity.getLayoutInflater();
                    View inflaterView = layoutInflater.inflate(R.layout.video_option_dialog, null);
                    // The sheet uses the adapter's activity, so it is tied to that activity's
                    // window.
                    BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(adapter.activity, R.style.MyDialog);
                    bottomSheetDialog.setOnShowListener(new FavoritesSheetShowListener());
                    bottomSheetDialog.setCancelable(true);
                    bottomSheetDialog.setCanceledOnTouchOutside(true);
                    bottomSheetDialog.setContentView(inflaterView);
                    // Set on the window's attributes after setContentView, before show(), so the
                    // animation applies to this display.
                    bottomSheetDialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
                    ((TextView) inflaterView.findViewById(R.id.tv_title)).setText(video.title);
                    ((LinearLayout) inflaterView.findViewById(R.id.option_delete)).setVisibility(View.GONE);
                    ((LinearLayout) inflaterView.findViewById(R.id.option_play_popup)).setOnClickListener(new FavoritesPlayPopupListener(adapter, video, bottomSheetDialog));
                    ((LinearLayout) inflaterView.findViewById(R.id.option_play_audio)).setOnClickListener(new FavoritesPlayAudioListener(adapter, video, bottomSheetDialog));
                    ((LinearLayout) inflaterView.findViewById(R.id.option_share)).setOnClickListener(new FavoritesShareListener(adapter, video, bottomSheetDialog));
                    ((LinearLayout) inflaterView.findViewById(R.id.favorite)).setVisibility(View.GONE);
                    // Favorites offer only "remove from favorites"; the delete and "add"
                    // entries are hidden above.
                    View removeFavoriteView = (LinearLayout) inflaterView.findViewById(R.id.R_favorite);
                    removeFavoriteView.setVisibility(View.VISIBLE);
                    removeFavoriteView.setOnClickListener(new FavoritesRemoveListener(adapter, video, bottomSheetDialog));
                    ((LinearLayout) inflaterView.findViewById(R.id.option_info)).setOnClickListener(new FavoritesInfoListener(adapter, video, bottomSheetDialog));
                    // Shown only after all entries are wired, so no option is visible without its
                    // handler.
                    bottomSheetDialog.show();
                }
            });

    }

    /**
     * Same as updateList, including the empty-list reload.
     */
    public final void setData(ArrayList<VideoItem> arrayList) {
        updateList(arrayList);
    }

    /**
     * A null list is treated as empty.
     */
    public final void updateList(ArrayList<VideoItem> arrayList) {
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        int size = arrayList.size();
        // Non-empty input replaces the contents wholesale and redraws every row.
        if (size != 0) {
            // For example, a 3-item list gives exactly those 3 rows, whatever the adapter held
            // before.
            this.videos.clear();
            this.videos.addAll(arrayList);
            // These range notices use the new size, and the notifyDataSetChanged after them still
            // makes every row rebind.
            notifyItemRangeRemoved(0, size);
            notifyItemRangeInserted(0, size);
            notifyDataSetChanged();
            return;
        }
        // An empty result clears the list and asks the fragment to reload its playlist.
        this.videos.clear();
        try {
            // The callback is cast to PlayListFragment; any other type throws, and the exception
            // is printed and ignored.
            VideoListCallback videoListCallback = this.callback;
            if (videoListCallback != null) {
                ((PlayListFragment) videoListCallback).loadPlaylist();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A zero-length range notifies nothing; the full change notice below is what clears the
        // visible rows.
        notifyItemRangeInserted(0, 0);
        notifyDataSetChanged();
    }

    @Override
    public final int getItemCount() {
        // Counts the adapter's own copy, not the list passed to updateList.
        return this.videos.size();
    }

    /**
     * Each position is its own view type, so a holder is only reused for the same position.
     */
    @Override
    public final int getItemViewType(int position) {
        // With 50 items the recycled pool holds 50 separate types, so each position inflates its
        // own row the first time it appears.
        return position;
    }

    /**
     * Has no methods; the listener field uses this type and is cast to the concrete class at tap
     * time.
     */
    public interface VideoAdapterListener {
    }
}
