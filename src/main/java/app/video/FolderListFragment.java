/*
 * Shows video folders in a RecyclerView: onCreateView inflates the layout, picks a list or
 * 4-column grid layout manager from AppSettings, attaches a FolderAdapter and starts a
 * DateFormatter.LoadTask whose FolderListCallback fills folders and updates the views. onResume
 * starts the same load again when the static needsReload flag is set, and applyViewMode re-picks
 * the layout manager and rebinds the current folders. sortFolders is the name ordering the
 * callback uses for sort orders 1 and 2.
 */
package app.video;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.FolderDetail_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.CustomeView.WC_Grid;
import com.zennotix.musicvideoplayer.hdmediaplayer.CustomeView.WC_Linear;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;

import java.util.ArrayList;
import java.util.Collections;

import analytics.Analytics;
import app.video.ui.FolderAdapter;
import androidx.fragment.app.FragmentActivity;
import util.AppSettings;
import model.DateFormatter;
import model.MediaFolder;

public class FolderListFragment extends BaseVideoFragment {
    public FragmentActivity activity;
    /**
     * Static, so it is shared by every instance; the first one resumed clears it after starting a
     * reload.
     */
    public static boolean needsReload;
    public FolderAdapter adapter;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public View rootView;
    public TextView noDataView;
    /**
     * Null until the first load completes; FolderListCallback replaces it on each load.
     */
    public ArrayList<MediaFolder> folders;
    /**
     * sortOrder comes from AppSettings. FolderListCallback treats 1 as name ascending, 2 as
     * name descending, 3 as video count descending and 4 as title descending.
     */
    public int sortOrder, selectedIndex;
    public int selectedPosition;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_folder_list, container, false);
        activity = getActivity();
        // Read only here, so a reload from onResume keeps the order chosen when the view was
        // created.
        sortOrder = AppSettings.getInstance(getActivity()).getSortOrder();
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.noDataView = rootView.findViewById(R.id.ffbl_NoData);
        this.progressBar = rootView.findViewById(R.id.pro_folder);

        int currentOrientation = getResources().getConfiguration().orientation;
        // Outside these two hosts no layout manager is set. Both orientations choose alike, and
        // any other orientation value also leaves it unset.
        if ((getActivity()instanceof Main_Act) || (getActivity()instanceof FolderDetail_Act))
        {
            if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
            {
                if (!AppSettings.getInstance(getActivity()).isGridView())
                {
                    this.recyclerView.setLayoutManager(new WC_Linear());
                }
                else
                {
                    this.recyclerView.setLayoutManager(new WC_Grid(4));
                }
            }
            else if(currentOrientation == Configuration.ORIENTATION_PORTRAIT)
            {
                if (!AppSettings.getInstance(getActivity()).isGridView())
                {
                    this.recyclerView.setLayoutManager(new WC_Linear());
                }
                else
                {
                    this.recyclerView.setLayoutManager(new WC_Grid(4));
                }
            }
        }


        // The adapter must exist before the load starts, because the callback calls
        // adapter.setFolders and hides progressBar when it finishes.
        this.adapter = new FolderAdapter(getActivity(), new FolderClickListener(this));
        recyclerView.setAdapter(adapter);
        progressBar.setVisibility(View.VISIBLE);
        DateFormatter.LoadTask folderLoader = new DateFormatter.LoadTask(new FolderListCallback(this), getActivity());
        folderLoader.start();
        return rootView;
    }

    // Orders folders by their "name_path" key
    public static ArrayList sortFolders(ArrayList folders)
    {
        ArrayList<MediaFolder> folderS = new ArrayList<>();
        ArrayList<String> folderName = new ArrayList<>();
        // Each element is cast to MediaFolder, so any other type throws ClassCastException.
        for (int i = 0; i < folders.size(); i++)
        {
            folderName.add(((MediaFolder)folders.get(i)).name + "_" + ((MediaFolder)folders.get(i)).path);
        }
        // Case is ignored: folder b at /x/b and folder A at /y/A give keys b_/x/b and A_/y/A,
        // which sort with A first. The input list is left unchanged.
        Collections.sort(folderName, String.CASE_INSENSITIVE_ORDER);

        for (int j = 0; j < folderName.size(); j++)
        {
            String name = (String)folderName.get(j);
            // Every folder matching the key is appended, so two folders with an identical key are
            // each added twice. The scan makes this quadratic in the folder count.
            for (int k = 0; k < folders.size(); k++) {
                if (name.equals(((MediaFolder)folders.get(k)).name + "_" + ((MediaFolder)folders.get(k)).path)) {
                    folderS.add((MediaFolder)folders.get(k));
                }
            }
        }
        return folderS;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        if (needsReload)
        {
            this.progressBar.setVisibility(View.VISIBLE);
            DateFormatter.LoadTask folderLoader =  new DateFormatter.LoadTask(new FolderListCallback(this), getActivity());
            folderLoader.start();
            // Cleared after start, so the reload runs once per setting of the flag.
            needsReload = false;
        }
    }

    @Override
    public final void applyViewMode(int viewMode)
    {
        if ((this.getActivity() instanceof Main_Act) ||
                (this.getActivity() instanceof FolderDetail_Act)) {

            // Modes 1 and 2 both choose from isGridView alone. Other values keep the current
            // layout manager but still rebind the folders.
            if (viewMode == 2) {
                if (!AppSettings.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WC_Linear());
                } else {
                    recyclerView.setLayoutManager(new WC_Grid(4));
                }
            } else if (viewMode == 1) {
                if (!AppSettings.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WC_Linear());
                } else {
                    recyclerView.setLayoutManager(new WC_Grid(4));
                }
            }
            // folders is passed as is, and is null if no load has finished.
            adapter.setFolders(folders);
        }
    }

    /**
     * What FolderAdapter is handed: its row clicks reach this fragment through it.
     */
    public static final class FolderClickListener implements FolderAdapter.OnFolderClickListener {
        public final FolderListFragment fragment;

        public FolderClickListener(FolderListFragment fragment) {
            this.fragment = fragment;
        }
    }
}
