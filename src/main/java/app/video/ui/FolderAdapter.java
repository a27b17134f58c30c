/*
 * Shows media folders in a RecyclerView, each row with the folder name and its video count, as a
 * list or grid row depending on the host screen and AppSettings. setFolders refills the adapter's
 * own list and notifies the view. A row tap looks the folder up by path in the fragment held by
 * the FolderClickListener, stores that folder and its videos in the shared AppData instance, and
 * opens FolderDetail_Act with a slide animation. Rows are bound from the adapter's list, while the
 * tapped folder is resolved against the fragment's list.
 */
package app.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.video.FolderListFragment;
import app.video.FolderListFragment.FolderClickListener;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.FolderDetail_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Search_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import model.MediaFolder;
import ratedialog.AppData;
import util.AppSettings;

import java.util.ArrayList;

public final class FolderAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFolderClickListener {}

    /**
     * Kept so onCreateViewHolder can check whether it is a Search_Act and pass it to AppSettings.
     */
    public Activity activity;
    /**
     * Stored under the local interface type; the click handler casts it back to
     * FolderClickListener to reach its fragment, and the constructor's parameter type guarantees
     * that cast.
     */
    public final OnFolderClickListener listener;
    /**
     * Owned by the adapter; setFolders refills this same list rather than replacing the reference.
     */
    public ArrayList<MediaFolder> folders =
            new ArrayList<MediaFolder>();

    public FolderAdapter(FragmentActivity activity,
                                    FolderClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        LayoutInflater.from(activity);
    }


   /**
    * Example: with 3 old folders and 5 new ones, notifyItemRangeRemoved(0, 3) and
    * notifyItemRangeInserted(0, 5) are sent, then notifyDataSetChanged rebinds every row.
    */
   public void setFolders(ArrayList<MediaFolder> newItems) {
        if (newItems == null) newItems = new ArrayList<>();   // treat null as an empty list

        int oldSize = folders.size();

        // With an empty list there is nothing to clear or report removed, so only the insert is
        // announced.
        if (oldSize == 0) {
            folders.addAll(newItems);
            notifyItemRangeInserted(0, newItems.size());
            notifyDataSetChanged();
        } else {
            folders.clear();
            folders.addAll(newItems);
            notifyItemRangeRemoved(0, oldSize);
            notifyItemRangeInserted(0, newItems.size());
            notifyDataSetChanged();
        }
    }

    /**
     * Each position is its own view type, so a view holder is reused only for the same position;
     * onCreateViewHolder does not read the value.
     */
    @Override
    public final int getItemViewType(int pos) {
        return pos;

    }

    /**
     * Search_Act always uses the list row. Elsewhere the grid row is used only when
     * AppSettings.isGridView() is true.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {

        // Rows are inflated with a null parent, so layout parameters written on each row layout's
        // root are not applied.
        View view;
        if (activity instanceof Search_Act)
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_folder, null);
        else
        {
            // getInstance runs with this activity before the static isGridView() read. getClass()
            // only forces a NullPointerException if it returns null.
            AppSettings.getInstance(activity).getClass();
            if(AppSettings.isGridView())
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_folder_grid, null);
            else
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_folder, null);
        }

        return new FolderViewHolder(view);
    }

    @Override public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                int position) {
        FolderViewHolder vh = (FolderViewHolder) holder;
        // Rows are bound from the adapter's list, while the click handler below reads the
        // fragment's list.
        MediaFolder folder = folders.get(position);

        vh.folderName .setText(folder.name);
        // Example: a folder holding 12 videos shows "12 Videos", taken from the size of
        // folder.videos.
        vh.videoCount .setText(folder.videos.size() + " Videos");



        // Set on every bind, replacing any listener from an earlier binding of this holder, so the
        // captured folder always matches the row shown.
        vh.container.setOnClickListener(v -> {
            // select the clicked folder in the fragment and open its detail screen
            String folderPath = folder.path;
            FolderClickListener clickListener = (FolderClickListener) this.listener;
            // Paths must match exactly, so of folders sharing a name the tapped one is chosen;
            // with no match, selectedPosition keeps its previous value.
            for (int i = 0; i < clickListener.fragment.folders.size(); i++) {
                // There is no break, so with duplicate paths the last matching index wins.
                if (clickListener.fragment.folders.get(i).path.equals(folderPath)) {
                    clickListener.fragment.selectedPosition = i;
                }
            }
            FolderListFragment fragment = clickListener.fragment;
            fragment.getClass();
            AppData.instance.folder = fragment.folders.get(fragment.selectedPosition);
            // cache.videos becomes the same list object as the folder's videos, not a copy; both
            // AppData fields are written before the detail activity starts.
            AppData.instance.cache.videos = AppData.instance.folder.videos;
            fragment.startActivity(new Intent(fragment.activity, FolderDetail_Act.class));
            // Called right after startActivity so these animations apply to that transition.
            fragment.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay_x);
        });

    }

    @Override public final int getItemCount() {
        return folders.size();
    }

    /**
     * onBindViewHolder uses all three views, so both item_folder and item_folder_grid must contain
     * ll_f, txtFolderName and lblVideo.
     */
    public final class FolderViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView folderName;
        public TextView videoCount;

        public FolderViewHolder(View v) {
            super(v);
            container = v.findViewById(R.id.ll_f);
            folderName = v.findViewById(R.id.txtFolderName);
            videoCount = v.findViewById(R.id.lblVideo);
        }
    }

}
