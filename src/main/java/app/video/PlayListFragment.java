/*
 * Shows the user's favorite videos in a RecyclerView and publishes how many there are.
 * onCreateView inflates the layout, registers the fragment as controller of the hosting
 * ServiceBoundActivity, picks a three-column grid or a linear layout, wires FavoritesAdapter and
 * then calls loadPlaylist. In Main_Act, loadPlaylist starts a DateFormatter.LoadTask whose
 * callback stores the loaded videos in AppData, fills the list from FavoriteStore newest first and
 * signals Main_Act.uiHandler. In FolderDetail_Act it shows the AppData cache list directly. The
 * static needsRefresh flag lets other code ask for a reload on the next onResume.
 */
package app.video;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.FolderDetail_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Search_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.CustomeView.WC_Grid;
import com.zennotix.musicvideoplayer.hdmediaplayer.CustomeView.WC_Linear;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;

import analytics.Analytics;
import app.click.ServiceBoundActivity;
import app.video.ui.FavoritesAdapter;
import callback.FileDeleter;
import callback.VideoListCallback;
import model.DateFormatter;
import model.VideoLoadCallback;
import model.VideoItem;
import ratedialog.AppData;
import ratedialog.DownloadHelper;
import util.AppSettings;
import util.FavoriteStore;

import java.util.ArrayList;
import java.util.Collections;

public class PlayListFragment extends BaseVideoFragment implements VideoListCallback, FileDeleter
{
 public View viewLayout;
 public TextView noDataLabel;
 public FragmentActivity activity;
 public FavoritesAdapter adapter;
 public RecyclerView recyclerView;
 public int selectedPosition;
 /**
  * Static, so one flag serves every instance; the first instance to resume while it is set reloads
  * and clears it.
  */
 public static boolean needsRefresh = false;
 public ProgressBar progressBar;
 /**
  * The list handed to the adapter. Main_Act loads clear and refill this same object in place,
  * while setVideoList and the FolderDetail_Act path replace the reference.
  */
 public ArrayList<VideoItem> videos = new ArrayList();

 @Override
 public final void deleteVideo(VideoItem videoItem)
 {
 }

 @Override
 public final void applyViewMode(int mode)
 {
  // Only Main_Act and FolderDetail_Act get a layout change. Modes 1 and 2 are handled alike, a
  // three-column WC_Grid or a WC_Linear chosen by the saved grid setting; any other mode keeps the
  // current layout manager but still re-sends the list.
  if(getActivity()instanceof Main_Act || getActivity()instanceof FolderDetail_Act)
  {
   if(mode == 2)
   {
    if(AppSettings.getInstance(getActivity()).isGridView())
    {
     WC_Grid  wc_grid = new WC_Grid(3);
     recyclerView.setLayoutManager(wc_grid);
    }
    else
    {
     WC_Linear linearLayoutManager = new WC_Linear();
     recyclerView.setLayoutManager(linearLayoutManager);
    }
   }else if(mode == 1) {
    if (AppSettings.getInstance(getActivity()).isGridView()) recyclerView.setLayoutManager(new WC_Grid(3));
    else recyclerView.setLayoutManager(new WC_Linear());
   }
   adapter.setData(videos);
  }
 }

 @Override
 public final void setVideoList(ArrayList<VideoItem> videos)
 {
  // A null list is ignored and the previous one stays. Otherwise the fragment and AppData's cache
  // hold the same object, so the in-place clear and refill of a later Main_Act load also changes
  // the cache.
  if(videos != null)
  {
   this.videos = videos;
   AppData.instance.cache.videos = videos;
  }
 }

 public final void loadPlaylist() {
  // Shown first; every outcome below, load failure included, hides it again.
  progressBar.setVisibility(View.VISIBLE);
  if(getActivity()instanceof Main_Act)
  {
   VideoLoadCallback loadCallback = new VideoLoadCallback() {
    @Override
    public final void onLoaded(ArrayList<VideoItem> list) {
     Analytics.logEvent(MyApplication.analytics, "VP_PlayList_Loaded");
     AppData appData = AppData.instance;
     appData.videos = new ArrayList();
     appData.videos = list;
     // Three outcomes: no stored favorites (null) or an empty store shows the no-data label;
     // otherwise the favorites are shown. The loaded videos are kept only in AppData, and what is
     // displayed comes from FavoriteStore.
     ArrayList favoriteList = FavoriteStore.getFavorites(getActivity());
     if(favoriteList == null){
      noDataLabel.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
     }else if (FavoriteStore.getFavorites(getActivity()).size() != 0) {
      noDataLabel.setVisibility(View.GONE);
      progressBar.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      // Refilled in place rather than replaced, so any other holder of this list object sees the
      // new contents.
      videos.clear();
      videos.addAll(FavoriteStore.getFavorites(getActivity()));
      // Taken from the copied favorites, e.g. five favorites give favoriteCount 5; reversing
      // afterwards does not change the size.
      DownloadHelper.favoriteCount = PlayListFragment.this.videos.size();
      // Most recently added first
      Collections.reverse(videos);
      Message message = new Message();
      message.what = 1;
      // Sent to Main_Act.uiHandler after favoriteCount is stored.
      Main_Act.uiHandler.sendMessage(message);
      adapter.setData(videos);
     } else {
      noDataLabel.setVisibility(View.VISIBLE);
      progressBar.setVisibility(View.GONE);
      recyclerView.setVisibility(View.GONE);
     }
    }

    // A failed load only hides the progress bar and logs; the label, list and favorites count stay
    // as they were.
    @Override
    public final void onError(NullPointerException nullPointerException) {
     progressBar.setVisibility(View.GONE);
     Analytics.logEvent(MyApplication.analytics, "VP_PlayList_Failed");
    }

   };
   // Uses the activity captured in onCreateView, so onCreateView must have run first.
   new DateFormatter.LoadTask(loadCallback, this.activity).start();

  } else if(getActivity() instanceof FolderDetail_Act)
  {
   // No load task here: the folder screen shows the list AppData's cache already holds, sharing
   // that object.
   videos  = AppData.instance.cache.videos;
   adapter.setData(videos);
   progressBar.setVisibility(View.GONE);
  }else if(getActivity()instanceof Search_Act)
  {
   // Search_Act and any other host only hide the progress bar; the list stays whatever
   // setVideoList last gave, and the adapter is not updated here.
   progressBar.setVisibility(View.GONE);
  }else
  {
   progressBar.setVisibility(View.GONE);
  }
 }

 @Override
 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  viewLayout = inflater.inflate(R.layout.fragment_play_list, container, false);
  activity = getActivity();
  AppSettings.getInstance(getActivity()).getSortOrder();
  ((ServiceBoundActivity) getActivity()).controller = this;

  noDataLabel = (TextView) viewLayout.findViewById(R.id.lblNoData);
  progressBar = (ProgressBar) viewLayout.findViewById(R.id.pl_pro);
  recyclerView = (RecyclerView) viewLayout.findViewById(R.id.favoriteRv);
  // In Android's Configuration 1 is portrait and 2 landscape; both choose the same way by the grid
  // setting, and any other value sets no layout manager here.
  int configurationOrientation = getResources().getConfiguration().orientation;
  if (getActivity() instanceof Main_Act || getActivity() instanceof FolderDetail_Act){
  if (configurationOrientation == 2)
  {
   if (AppSettings.getInstance(getActivity()).isGridView())
   {
    WC_Grid wc_grid2 = new WC_Grid(3);
    recyclerView.setLayoutManager(wc_grid2);
   }else {
    WC_Linear linearLayoutManager2 = new WC_Linear();
    recyclerView.setLayoutManager(linearLayoutManager2);
   }
  } else {
   if (configurationOrientation == 1)
   {
    if (AppSettings.getInstance(getActivity()).isGridView())
    {
     WC_Grid wc_grid1 = new WC_Grid(3);
     recyclerView.setLayoutManager(wc_grid1);
    } else {
     WC_Linear linearLayoutManager1 = new WC_Linear();
     recyclerView.setLayoutManager(linearLayoutManager1);
    }
   } }
  }
  FavoritesSelectionListener videoAdapterListener = new FavoritesSelectionListener(this);
  adapter = new FavoritesAdapter(activity, videoAdapterListener);
  // The adapter reports back to this fragment, which is both a VideoListCallback and a
  // FileDeleter.
  adapter.callback = PlayListFragment.this;
  recyclerView.setAdapter(adapter);
  // Called last because the load paths call adapter.setData and change the progress bar, both set
  // up above.
  loadPlaylist();
  return viewLayout;
 }

 @Override
 public final void onResume()
 {
  super.onResume();
  if (needsRefresh)
  {
   loadPlaylist();
   needsRefresh = false;
  }
 }
 /**
  * What FavoritesAdapter is handed: a row tap reaches this fragment through it.
  */
 public static final class FavoritesSelectionListener implements FavoritesAdapter.VideoAdapterListener
 {
  /**
   * The fragment that row events from FavoritesAdapter are routed to.
   */
  public final PlayListFragment fragment;

  public FavoritesSelectionListener(PlayListFragment fragment)
  {
   this.fragment = fragment;
  }
 }
}
