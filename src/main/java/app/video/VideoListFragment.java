/*
 * Shows the videos of the main screen or of one folder, ordered by the saved sort setting, and
 * deletes a single video on request. onCreateView reads the sort mode once, picks a three-column
 * grid or linear layout, creates VideoListAdapter with this fragment as callback and calls
 * loadVideos. Each load starts a DateFormatter.LoadTask whose callback stores the result in
 * AppData, orders it and hands it to the adapter; the folder screen also publishes the count
 * through FolderDetail_Act.handler. From API 30 deletion asks MediaStore for a user-confirmed
 * delete request, while earlier versions show a ConfirmDialog that removes the file, prunes
 * matching favorites, reloads and flags FolderListFragment and AllVideosFragment for reload.
 */
package app.video;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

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
import app.video.ui.VideoListAdapter;
import dialog.ConfirmDialog;
import app.core.CommonUtils;
import callback.FileDeleter;
import model.DateFormatter;
import model.VideoLoadCallback;
import model.MediaFolder;
import model.VideoItem;
import ratedialog.AppData;
import ratedialog.DownloadHelper;
import util.AppSettings;
import util.FavoriteStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Lists videos for Main_Act and FolderDetail_Act, sorted by the saved sort mode. Loads run on a
 * single-thread executor and report back through VideoLoadCallback. Deletion comes in through
 * FileDeleter.deleteVideo.
 */
public class VideoListFragment extends BaseVideoFragment implements FileDeleter
{
 /**
  * Path of the video in the latest deleteVideo call; static, so one value is shared by every
  * instance.
  */
 public static String deletePath;
 public FragmentActivity activity;
 public ArrayList<VideoItem> videos = new ArrayList();
 public VideoListAdapter adapter;
 public ArrayList<MediaFolder> items = new ArrayList();
 public ProgressBar progressBar;
 public RecyclerView recyclerView;
 /**
  * Read once in onCreateView. In loadVideos 1 sorts by name, 2 by name reversed, 3 by date newest
  * first, and 4 (main screen only) by VideoTitleComparator reversed; other values keep load order.
  */
 public int sortMode;
 /**
  * The item from the latest deleteVideo call. Nothing here resets it, so once set every later
  * folder-screen load takes the removal path.
  */
 public VideoItem videoItem = null;
 public View viewLayout;
 public int selectedPosition;

 // Bubble sort of the fragment's list, descending by date
 public static ArrayList sortByDate(VideoListFragment videoListFragment)
 {
  // Sorts the fragment's own list in place and returns that same object, so every holder of it
  // sees the new order. Only a strictly smaller left date swaps, so equal dates keep their order.
  // Example dates [5, 9, 7]: the first pass gives [9, 5, 7], then [9, 7, 5]. An empty or one-item
  // list skips the loops.
  ArrayList<VideoItem> videos = videoListFragment.videos;
  for (int i = 0; i < videos.size() - 1; i++)
   for (int j = 0; j < videos.size() - 1 - i; j++)
    if ((float)videos.get(j).date < videos.get(j + 1).date)
    {
     Collections.swap(videos, j, j+1);
    }
  return videos;
 }

 @Override
 public final void applyViewMode(int mode)
 {
  // Hosts other than Main_Act and FolderDetail_Act are left alone. Modes 1 and 2 both choose a
  // three-column WC_Grid or a WC_Linear by the saved grid setting; other modes keep the layout
  // manager, and the list is re-sent either way.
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
  // Null keeps the current list. Otherwise the fragment and AppData's cache share one object, so a
  // later in-place date sort reorders the cache as well.
  if(videos != null)
  {
   this.videos = videos;
   AppData.instance.cache.videos = videos;
  }
 }

 @Override
 public final void deleteVideo(final VideoItem videoItem)
 {
  // Stored before either branch; the folder-screen load later uses videoItem to drop the deleted
  // entry.
  this.videoItem = videoItem;
  final String videoPath = videoItem.path;
  deletePath = videoPath;
  // From Android 11 the user has to confirm the deletion through MediaStore
  if (Build.VERSION.SDK_INT >= 30){
   // At most one uri is collected: the MediaStore row whose DATA column equals the video's path.
   ArrayList<Uri> deleteList = new ArrayList<>();
   String[] strings = new String[]{"_id"};
   String[] pathArgs = {videoPath};
   Cursor cursor = null;
   try {
    cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
        strings, MediaStore.Video.Media.DATA+ "= ?", pathArgs, null);
    int  idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
    cursor.moveToFirst();
    if (cursor.moveToFirst()) {
     cursor.getInt(idColumn);
     cursor.toString();
     String valueOf = String.valueOf(cursor.getInt(idColumn));
     // The content uri is the collection uri plus the row id, e.g. id 42 gives the collection uri
     // followed by /42.
     deleteList.add(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, valueOf));
     FragmentActivity activity = this.activity;
     if (Build.VERSION.SDK_INT >= 30)
     {
      // The PendingIntent opens the system confirmation; the file is removed only if the user
      // agrees there.
      PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), deleteList);
      try {
       int flags = 0;
       if (Build.VERSION.SDK_INT >= 31)
       {
        flags = PendingIntent.FLAG_IMMUTABLE;
       }

       // Request code 1001 identifies this request in the activity's result handling. Favorites,
       // reload flags and the list are not touched in this branch.
       activity.startIntentSenderForResult(createDeleteRequest.getIntentSender(), 1001, null, 0, flags, 0);
      } catch (IntentSender.SendIntentException intentSender) {
       intentSender.printStackTrace();
      }
     }
    } else {
     // No row matched the path. getMediaUri runs first: for an existing file it inserts a row, so
     // the following findMediaId finds that row's id instead of falling back to the path.
     Uri uri = getMediaUri(activity, new File(videoPath));
     String id = findMediaId(activity, new File(videoPath));
     activity.getContentResolver().delete(uri , MediaStore.Video.Media._ID + " = ?", new String[]{id});
    }
   } catch (Exception exception){
    exception.getMessage();
    exception.printStackTrace();
   }
   finally {
    // The first query's cursor is closed on every path, failures included.
    if (cursor != null) {
     cursor.close();
    }
   }
  }else {
   // Below API 30 the user confirms in the app's own dialog before anything is deleted.
   ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(getActivity());
   builder.title = getString(R.string.delete_video);
   builder.message = getString(R.string.confirm) + " " + videoItem.name + " ?";
   builder.positiveText = getString(R.string.confirm_delete);
   builder.negativeText = getString(R.string.confirm_cancel);
   builder.onPositive = new ConfirmDialog.ConfirmListener() {
      @Override
      public void onButtonClick(ConfirmDialog confirmDialog) {
        // API 29 deletes through the MediaStore files table by absolute path, trying once more if
        // the file is still there. Success is judged only by the file no longer existing;
        // otherwise nothing else happens.
        if (Build.VERSION.SDK_INT >= 29) {
          File file = new File(videoItem.path);
          file.toString();
          String[] array = new String[]{file.getAbsolutePath()};
          ContentResolver contentResolver = activity.getContentResolver();
          Uri contentUri = MediaStore.Files.getContentUri("external");
          Objects.toString(contentUri);
          contentResolver.delete(contentUri, "_data=?", array);
          if (file.exists()) {
            contentResolver.delete(contentUri, "_data=?", array);
          }

          if (!file.exists()) {
            // Removes every favorite whose path matches ignoring case. After a removal i steps
            // back so the entry that moved into slot i is checked too, e.g. [A, X, X] with X
            // deleted becomes [A] rather than [A, X].
            if (FavoriteStore.getFavorites(getActivity()) != null) {
              for (int i = 0; i < FavoriteStore.getFavorites(getActivity()).size(); i++) {
                if (((VideoItem) FavoriteStore.getFavorites(getActivity()).get(i)).path.equalsIgnoreCase(videoItem.path)) {
                  FavoriteStore.removeFavorite(i, getActivity());
                  i--;
                }
              }
            }

            // Reloads this list, then sets the static flags so the folder and all-videos screens
            // reload as well.
            loadVideos();
            FolderListFragment.needsReload = true;
            AllVideosFragment.needsRefresh = true;
            Toast.makeText(activity, "Delete Successfully", Toast.LENGTH_SHORT).show();
          }
        } else {
          // Below API 29 the file is deleted directly; if it is missing or File.delete fails,
          // nothing else happens and no toast appears.
          File file = new File(videoItem.path);
          if (file.exists() && file.delete()) {
            if (FavoriteStore.getFavorites(getActivity()) != null) {
              for (int i = 0; i < FavoriteStore.getFavorites(getActivity()).size(); i++) {
                if (((VideoItem) FavoriteStore.getFavorites(getActivity()).get(i)).path.equalsIgnoreCase(videoItem.path)) {
                  FavoriteStore.removeFavorite(i, getActivity());
                  i--;
                }
              }
            }

            loadVideos();

            // A ServiceBoundActivity host is also handed the fragment's current list.
            if (activity instanceof ServiceBoundActivity) {
              ((ServiceBoundActivity)activity).onListLoaded(videos);
            }

            FolderListFragment.needsReload = true;
            AllVideosFragment.needsRefresh = true;
            Toast.makeText(activity, "Delete Successfully", Toast.LENGTH_SHORT).show();
          }
        }

      }
    };
   builder.onNegative = DismissListener.INSTANCE;
   new ConfirmDialog(builder).show();
  }
 }

    /**
     * Returns the MediaStore id of the row whose DATA equals the file's absolute path, as a string
     * such as "42"; with no row it returns the path itself. The cursor is closed on both paths.
     */
    public String findMediaId(final Context context, final File file) {
        final String path = file.getAbsolutePath();

        final String[] projection = { MediaStore.Video.VideoColumns._ID };

        final ContentResolver ContentResolver = context.getContentResolver();
        final Cursor cursor = ContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.VideoColumns.DATA + "=? ", new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
            final int mediaId = cursor.getInt(columnIndex);
            cursor.close();

            return String.valueOf(mediaId);
        }
        if (cursor != null) {
            cursor.close();
        }

        return path;
    }

    /**
     * Resolves the file to a video content uri: the matching row's uri if one exists, else a newly
     * inserted row for a file that exists, else null.
     */
    public Uri getMediaUri(final Context context, final File file) {
        final String path = file.getAbsolutePath();

        final String[] projection = { MediaStore.Video.VideoColumns._ID };

        final ContentResolver ContentResolver = context.getContentResolver();
        final Cursor cursor = ContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.VideoColumns.DATA + "=? ", new String[] { path }, null);
        if (cursor != null && cursor.moveToFirst()) {
            final int columnIndex = cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID);
            final int mediaId = cursor.getInt(columnIndex);
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + mediaId);
        }
        if (cursor != null) {
            cursor.close();
        }

        // Not yet indexed: register the file so it gets a content uri
        if (file.exists()) {
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Video.VideoColumns.DATA, path);

            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

 public final void loadVideos()
 {
  // Shown first; every outcome below hides it again.
  progressBar.setVisibility(View.VISIBLE);
  if(getActivity()instanceof Main_Act)
  {
   VideoLoadCallback loadCallback = new VideoLoadCallback()
   {
    @Override
    public final void onError(NullPointerException nullPointerException)
    {
     nullPointerException.printStackTrace();
     progressBar.setVisibility(View.GONE);
     Analytics.logEvent(MyApplication.analytics, "VP_Folder_VideoListFailed");
    }

    @Override
    public final void onLoaded(ArrayList<VideoItem> videoItems)
    {
     Analytics.logEvent(MyApplication.analytics, "VP_Folder_VideoListLoaded");
     // The loaded list replaces the field and is the same object as AppData.instance.videos. Modes
     // 1 and 2 build new lists and leave that object's order alone; modes 3 and 4 sort it in
     // place, so AppData sees the new order.
     videos = new ArrayList<>();
     videos = videoItems;
     AppData.instance.videos = videoItems;
     if(sortMode == 1 )
     {
      if (videoItems != null && videoItems.size() > 0)
      {
       videos = sortByName(videos);
      }
     }else if(sortMode == 2) {
      if (videoItems != null && videoItems.size() > 0) {
       // Descending by name: e.g. names [b, A, c] sort to [A, b, c] and reverse to [c, b, A].
       ArrayList<VideoItem> b = sortByName(videos);
       Collections.reverse(b);
       videos = b;
      }
     }else if(sortMode == 3)
     {
      if (videoItems !=null && videoItems.size() > 0)
      {
       // sortByDate works on this.videos, which already holds the loaded list.
       videos = VideoListFragment.sortByDate(VideoListFragment.this);
      }
     }else
     {
      if(sortMode == 4)
      {
       if (videos != null && videos.size() > 0) {
        Collections.sort(videos, new VideoTitleComparator());
        Collections.reverse(videos);
       }
      }
     }
     adapter.setData(videos);
     progressBar.setVisibility(View.GONE);
    }
   };
   new DateFormatter.LoadTask(loadCallback, getActivity()).start();
  } else if(getActivity() instanceof FolderDetail_Act) {
   // Folder screen: the load refreshes AppData, but what is shown comes from the cache or from the
   // current list minus the deleted item.
   VideoLoadCallback loadCallback = new VideoLoadCallback()
   {
    @Override
    public final void onError(NullPointerException nullPointerException)
    {
     progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoaded(ArrayList<VideoItem> videoItems)
    {
     AppData appData = AppData.instance;
     appData.videos = videoItems;
     items = CommonUtils.groupByFolder(videoItems);
     // Set only after deleteVideo: the current list is kept and trimmed instead of being taken
     // from the cache.
     if (videoItem != null)
     {
      // Drop the first entry of the deleted video whose file is gone
      for (int i = 0; i < videos.size(); i++)
      {
       // The shown list is searched on its own, since a sort may have made it a new list apart
       // from the cache.
       if (!new File(videos.get(i).path).exists() && videos.get(i).name.equals(videoItem.name))
       {
        videos.remove(i);
        progressBar.setVisibility(View.GONE);
        break;
       }
      }
      // An emptied folder closes the folder screen and returns, so the count, handler message and
      // adapter update below are skipped.
      if (videos.size() == 0)
      {
       FolderDetail_Act.instance.finish();
       progressBar.setVisibility(View.GONE);
       return;
      }
     } else
     {
      // Without a deletion the cache list is shown, sharing the object setVideoList stored.
      videos = appData.cache.videos;
     }
     // Only modes 1 to 3 apply here; with mode 4 the folder list keeps its order.
     if (videos != null && videos.size() > 0)
     {
      if(sortMode == 1) videos = sortByName(videos);
      if(sortMode == 2)
      {
       ArrayList<VideoItem> byNameDescending = sortByName(videos);
       Collections.reverse(byNameDescending);
       videos = byNameDescending;
      }else
      {
       // In place, so a list shared with AppData's cache is reordered there too.
       if(sortMode == 3) videos = VideoListFragment.sortByDate(VideoListFragment.this);
      }
     }
     // The count is stored before the message with what = 1 goes to FolderDetail_Act.handler.
     DownloadHelper.folderVideoCount = videos.size();
     Message message = new Message();
     message.what = 1;
     FolderDetail_Act.handler.sendMessage(message);
     adapter.setData(videos);
     progressBar.setVisibility(View.GONE);
    }
   };

   new DateFormatter.LoadTask(loadCallback, getActivity()).start();
  } else if(getActivity() instanceof Search_Act)
  {
   // Search_Act and other hosts only hide the progress bar; the list stays as setVideoList left
   // it.
   progressBar.setVisibility(View.GONE);
  }else
  {
   progressBar.setVisibility(View.GONE);
  }
 }

 /**
  * Returns a new list and leaves the argument unchanged. Names are sorted with
  * CASE_INSENSITIVE_ORDER. Then every item whose name equals each sorted name is appended in
  * that order.
  */
 public final ArrayList<VideoItem> sortByName(ArrayList<VideoItem> videoItems)
 {
  ArrayList<VideoItem> sortedVideos = new ArrayList<>();
  ArrayList<String> uniqueNames = new ArrayList<>();
  for (int itemIndex = 0; itemIndex < videoItems.size(); itemIndex++) {
   String videoName = videoItems.get(itemIndex).name;
   // A name shared by several items is listed once, so each item is appended once.
   if (uniqueNames.contains(videoName)) continue;
   uniqueNames.add(videoName);
  }
  // Example: names [b, A, b, c] give distinct names [b, A, c], sorted to [A, b, c], so the output
  // is A, first b, second b, c. Collections.sort is stable, so names equal apart from case, like a
  // and A, keep first-seen order.
  Collections.sort(uniqueNames, String.CASE_INSENSITIVE_ORDER);
  for (int j = 0; j < uniqueNames.size(); j++) {
   String s = uniqueNames.get(j);
   for (int k = 0; k < videoItems.size(); k++) {
    // Case-sensitive equals, so a and A form separate groups while each group keeps its input
    // order. Work grows with distinct names times items.
    if (s.equals(videoItems.get(k).name)) {
     sortedVideos.add(videoItems.get(k));
    }
   }
  }
  return sortedVideos;
 }

 @Override
 public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
 {
  viewLayout = inflater.inflate(R.layout.fragment_video_list, container, false);
  activity = getActivity();
  // Read only here, so a changed sort setting takes effect once the view is created again.
  sortMode = AppSettings.getInstance(getActivity()).getSortOrder();
  recyclerView = (RecyclerView) viewLayout.findViewById(R.id.recyclerView);
  progressBar = (ProgressBar) viewLayout.findViewById(R.id.pro);
  // Orientation 2 (landscape) and 1 (portrait) choose the same way by the grid setting; any other
  // value sets no layout manager here.
  int configurationOrientation = getResources().getConfiguration().orientation;
  if(getActivity()instanceof Main_Act || getActivity() instanceof FolderDetail_Act) {
   if (configurationOrientation == 2)
   {
    if (AppSettings.getInstance(getActivity()).isGridView()) {
     WC_Grid wc_grid2 = new WC_Grid(3);
     recyclerView.setLayoutManager(wc_grid2);
    } else {
     WC_Linear linearLayoutManager2 = new WC_Linear();
     recyclerView.setLayoutManager(linearLayoutManager2);
    }
   } else {
    if (configurationOrientation == 1) {
     if (AppSettings.getInstance(getActivity()).isGridView()) {
      WC_Grid wc_grid1 = new WC_Grid(3);
      recyclerView.setLayoutManager(wc_grid1);
     } else {
      WC_Linear linearLayoutManager1 = new WC_Linear();
      recyclerView.setLayoutManager(linearLayoutManager1);
     }
    }
   }
  }
  VideoSelectionListener videoAdapterListener = new VideoSelectionListener(this);
  adapter = new VideoListAdapter(activity, videoAdapterListener);
  // This fragment becomes the adapter's callback before the adapter is attached.
  adapter.callback = VideoListFragment.this;
  recyclerView.setAdapter(adapter);
  // Loads last, once the adapter and progress bar exist, since the load callbacks use both.
  loadVideos();
  return viewLayout;
 }


 @Override
 public final void onResume()
 {
  super.onResume();
 }
 /**
  * What VideoListAdapter is handed: a row tap reaches this fragment through it.
  */
 public static final class VideoSelectionListener implements VideoListAdapter.VideoAdapterListener
 {
  /**
   * The fragment that row events from VideoListAdapter are routed to.
   */
  public final VideoListFragment fragment;

  public VideoSelectionListener(VideoListFragment fragment)
  {
   this.fragment = fragment;
  }
 }
}
