/*
 * onCreateView wires everything: it records the static instance and host, reads the sort mode,
 * picks a grid or list layout, creates the static adapter with this fragment as deleter, and
 * starts loadVideos. Loading fills the static videoList from a background loader or the folder
 * cache and hands it to the adapter, sorting only the background result. Deleting goes through a
 * system delete request on API 30+ or a confirm dialog below it, and only the dialog path updates
 * favorites, the list and the folder reload flag. Views, hostActivity and adapter come from
 * onCreateView, so the other methods need it to have run first.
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
import android.widget.TextView;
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

import util.AppSettings;
import util.FavoriteStore;
import analytics.Analytics;
import app.click.ServiceBoundActivity;
import dialog.ConfirmDialog;
import app.video.ui.PlayerVideoAdapter;
import ratedialog.AppData;
import ratedialog.DownloadHelper;
import callback.FileDeleter;
import model.DateFormatter;
import model.VideoLoadCallback;
import model.VideoItem;
import text.StringJoiner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Lists videos for its host activity, sorts them by the saved sort mode and deletes single videos
 * through MediaStore or the file system, depending on the API level.
 */
public class AllVideosFragment extends BaseVideoFragment implements FileDeleter {

    /**
     * Set elsewhere to ask for a reload; onResume reloads once and clears it.
     */
    public static boolean needsRefresh;
    public static AllVideosFragment instance;
    /**
     * Static and shared, so the list outlives the fragment's views and is read by the delete paths
     * and the adapter.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * The shared static adapter: onCreateView replaces it, and applyViewMode, the load callback
     * and the delete dialog all pass it items.
     */
    public static PlayerVideoAdapter adapter;
    /**
     * Written at the start of every delete; the API 30+ path reads the path from here, not from
     * the item.
     */
    public static String pendingDeletePath;
    public View rootView;
    public RecyclerView recyclerView;
    /**
     * The activity at view creation. The delete paths use it for the content resolver, dialog and
     * toasts, and test it for ServiceBoundActivity after a file delete.
     */
    public FragmentActivity hostActivity;
    public int position;
    public int currentIndex;
    /**
     * Read from AppSettings only in onCreateView; loadVideos picks its sort by this value.
     */
    public int sortMode;
    /**
     * Shown while loading; every loadVideos path hides it except an empty folder cache.
     */
    public ProgressBar progressBar;
    /**
     * Made visible only by an empty background load result and hidden by a non-empty one.
     */
    public TextView emptyLabel;

    @Override
    public final void applyViewMode(int viewMode) {
        // Hosts other than Main_Act and FolderDetail_Act keep their layout manager and items
        // untouched.
        if ((getActivity() instanceof Main_Act) || (getActivity() instanceof FolderDetail_Act)) {
            // Modes 1 and 2 choose alike: a 3-column grid when grid display is enabled, otherwise
            // a linear list; other values only reset the items.
            if (viewMode == 2) {
                // The grid flag is read from AppSettings on each call, so a changed setting
                // applies here without recreating the view.
                if (AppSettings.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WC_Grid(3));
                } else {
                    recyclerView.setLayoutManager(new WC_Linear());
                }
            } else if (viewMode == 1) {
                if (AppSettings.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WC_Grid(3));
                } else {
                    recyclerView.setLayoutManager(new WC_Linear());
                }
            }
            // Passes the static list to the adapter again after any layout change.
            adapter.setItems(videoList);
        }
    }

    @Override
    public final void setVideoList(ArrayList<VideoItem> actualList) {

        if (actualList != null) {
            // Also mirrors the list into the folder cache, which loadVideos reads for a
            // FolderDetail_Act host; null leaves both as they were.
            this.videoList = actualList;
            AppData.instance.cache.videos = actualList;

        }
    }

    /**
     * Returns the MediaStore _id as text, or the absolute path itself when no row matches.
     */
    public final String getVideoIdByPath(Context context, File file) {
        // The selection matches the _data column exactly against the absolute path.
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        // The null-cursor case and the no-row case both return the path, so a caller cannot tell
        // them apart; the cursor is closed on each path.
        if (query == null || !query.moveToFirst()) {
            if (query != null) {
                query.close();
            }
            return absolutePath;
        }
        int i = query.getInt(query.getColumnIndex("_id"));
        query.close();
        // For example, _id 42 returns "42".
        return String.valueOf(i);
    }

    /**
     * Starts a delete for one video. What follows depends on the API level, and only the
     * confirm-dialog path below API 30 updates favorites, the list and the adapter here.
     */
    @Override
    public final void deleteVideo(VideoItem video) {
        pendingDeletePath = video.path;

        // API 30+ shows no dialog of its own; an indexed file goes through the system delete
        // request instead.
        if (Build.VERSION.SDK_INT >= 30) {
            // Holds just the one URI the delete request needs.
            ArrayList<Uri> arrayList = new ArrayList();
            Cursor cursor = null;
            try {
                try {
                    String[] strArr = {"_id"};
                    String[] strArr2 = {pendingDeletePath};
                    // Looks up the row whose _data equals the pending path in the video
                    // collection.
                    cursor = hostActivity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, strArr, "_data= ?", strArr2, null);
                    int columnIndex = cursor.getColumnIndex("_id");
                    cursor.moveToFirst();
                    // True only when a row matches the path.
                    if (cursor.moveToFirst()) {
                        cursor.getInt(columnIndex);
                        cursor.toString();
                        // The id becomes the last path segment, e.g. id 42 gives the video
                        // collection URI ending in /42.
                        String valueOf = String.valueOf(cursor.getInt(columnIndex));
                        arrayList.add(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, valueOf));
                        // Nothing in this fragment changes after the request is started.
                        startDeleteRequest(arrayList, video);
                    } else {
                        // Not indexed yet: resolve or insert the MediaStore entry, then delete it by id
                        Uri videoUri = getOrInsertVideoUri(hostActivity, new File(pendingDeletePath));
                        // The row is deleted by the id looked up again after the possible insert.
                        hostActivity.getContentResolver().delete(videoUri, "_id = ?", new String[]{getVideoIdByPath(hostActivity, new File(pendingDeletePath))});
                    }
                } catch (Exception e) {
                    e.getMessage();
                    // Any exception from the lookup, the request or the delete is printed and
                    // swallowed, so the caller never sees a failure.
                    e.printStackTrace();
                }
            } catch (Throwable th) {
                // Reached only by a Throwable that is not an Exception; the cursor is closed
                // before it is rethrown.
                if (cursor != null) {
                    cursor.close();
                }
                throw th;
            }
            // Normal exit closes the cursor here.
            if (cursor == null) return;
            cursor.close();
        } else {
            // Below API 30 the app asks for confirmation itself.
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(hostActivity);
            builder.title = getString(R.string.delete_video);
            // Built from the confirm text and a space, with the video title and " ?" passed to
            // StringJoiner.join.
            builder.message = StringJoiner.join(new StringBuilder().append(getString(R.string.confirm)).append(" "), video.title, " ?");
            builder.positiveText = getString(R.string.confirm_delete);
            builder.negativeText = getString(R.string.confirm_cancel);
            builder.onPositive = confirmDialog -> {
                // API 29 removes the MediaStore row matching the path; the delete is repeated if
                // the file still exists afterwards.
                if (Build.VERSION.SDK_INT >= 29) {
                    // The path here comes from the item, not from pendingDeletePath.
                    File file = new File(video.path);
                    file.toString();
                    String[] strArr = {file.getAbsolutePath()};
                    ContentResolver contentResolver = hostActivity.getContentResolver();
                    // The Files collection covers every media type, so the row is found by path
                    // whatever kind it is.
                    Uri contentUri = MediaStore.Files.getContentUri("external");
                    Objects.toString(contentUri);
                    // The exists checks below decide success, not this delete's row count.
                    contentResolver.delete(contentUri, "_data=?", strArr);
                    file.toString();
                    file.exists();
                    if (file.exists()) {
                        contentResolver.delete(contentUri, "_data=?", strArr);
                    }
                    // Nothing else changes while the file is still on disk.
                    if (file.exists()) {
                        return;
                    }
                    // Drops the first favorite whose path matches, ignoring case.
                    if (FavoriteStore.getFavorites(getActivity()) != null) {
                        int i2 = 0;
                        while (true) {
                            // getFavorites is called anew for every size check, match and removal
                            // in this search.
                            if (i2 >= FavoriteStore.getFavorites(getActivity()).size()) {
                                break;
                            } else if (((VideoItem) FavoriteStore.getFavorites(getActivity()).get(i2)).path.equalsIgnoreCase(video.path)) {
                                FavoriteStore.removeFavorite(i2, getActivity());
                                break;
                            } else {
                                i2++;
                            }
                        }
                    }
                    // Removes only the first list entry with exactly the same path, then refreshes
                    // the adapter without reloading.
                    int i = 0;
                    while (true) {
                        if (i >= videoList.size()) {
                            break;
                        } else if (video.path.equals(videoList.get(i).path)) {
                            // Matched case-sensitively, unlike the favorites search above.
                            videoList.remove(i);
                            break;
                        } else {
                            i++;
                        }
                    }
                    adapter.setItems(videoList);
                    // Raised after both successful file paths, API 29 and below.
                    FolderListFragment.needsReload = true;
                    Toast.makeText(hostActivity, "Delete Successfully", Toast.LENGTH_SHORT).show();
                    file.exists();
                } else {
                    // Below API 29 the file is deleted directly; if it is absent or the delete
                    // fails, nothing else happens.
                    File file2 = new File(video.path);
                    if (file2.exists()) {
                        if (file2.delete()) {
                            if (FavoriteStore.getFavorites(getActivity()) != null) {
                                // Removes every case-insensitive match; the decrement re-checks
                                // the same index in case removal moved the next entry into it.
                                for (int favoriteIndex = 0; favoriteIndex < FavoriteStore.getFavorites(getActivity()).size(); favoriteIndex++) {
                                    if (((VideoItem) FavoriteStore.getFavorites(getActivity()).get(favoriteIndex)).path.equalsIgnoreCase(video.path)) {
                                        FavoriteStore.removeFavorite(favoriteIndex, getActivity());
                                        favoriteIndex--;
                                    }
                                }
                            }
                            // Rebuilds the list by reloading instead of removing one entry.
                            loadVideos();
                            // In a Main_Act host the reload may still be running, so onListLoaded
                            // gets the list held before it; in a FolderDetail_Act host, videoList
                            // is already the folder cache.
                            if (hostActivity instanceof ServiceBoundActivity) {
                                ((ServiceBoundActivity) hostActivity).onListLoaded(videoList);
                            }
                            FolderListFragment.needsReload = true;
                            Toast.makeText(hostActivity, "Delete successfully", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
            // Cancelling only dismisses the dialog; pendingDeletePath keeps the path already
            // written.
            builder.onNegative = d -> d.dismiss();
            new ConfirmDialog(builder).show();
        }
    }

    /**
     * Does nothing below API 30.
     */
    private void startDeleteRequest(ArrayList<Uri> arrayList, VideoItem video) {
        // The API level is read once and used both for the gate and for the flag choice.
        int i = Build.VERSION.SDK_INT;
        if (i >= 30) {
            // Scoped storage: ask the user to confirm the deletion through the system dialog
            PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(hostActivity.getContentResolver(), arrayList);
            try {
                // The outcome reaches the host activity under request code 1001; API 31+ passes
                // one fixed flag value, older levels none.
                hostActivity.startIntentSenderForResult(createDeleteRequest.getIntentSender(), 1001, null, 0, i >= 31 ? PendingIntent.FLAG_IMMUTABLE : 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // A failed send is only printed; nothing is deleted and the host gets no result.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the existing row URI, null when no row matches and the file is missing, or the URI
     * of a new row holding only _data.
     */
    public final Uri getOrInsertVideoUri(Context context, File file) {
        // The same exact-path query as getVideoIdByPath, but the result is a URI and a missing row
        // can be created.
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        // moveToFirst is false when no row has this exact path.
        if (query != null && query.moveToFirst()) {
            int i = query.getInt(query.getColumnIndex("_id"));
            query.close();
            // For example, _id 7 becomes the video collection URI ending in /7.
            return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "" + i);
        }
        if (query != null) {
            query.close();
        }
        // Only a file present on disk gets a new row.
        if (!file.exists()) {
            return null;
        } else {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            // The returned URI is whatever insert gives back for the new row.
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
    }

    /**
     * The host type decides the source: Main_Act loads off the main thread, FolderDetail_Act reads
     * the folder cache, other hosts load nothing.
     */
    public final void loadVideos() {
        // Shown first on every call; each branch below decides whether it is hidden.
        progressBar.setVisibility(View.VISIBLE);

        if (getActivity() instanceof Main_Act) {

            VideoLoadCallback loadCallback = new VideoLoadCallback() {
                @Override
                public void onLoaded(ArrayList<VideoItem> allList) {
                    // Logged on every successful callback, including empty results.
                    MyApplication.analytics.logEvent("VP_VideoList_Loaded", new Bundle());
                    videoList = new ArrayList<>();
                    // Keeps the callback's list object itself, so the sorts below reorder the same
                    // list stored in AppData.
                    videoList = allList;
                    // The empty check uses allList; videoList is the same object by now.
                    if (!allList.isEmpty()) {
                        // Stored in AppData only when non-empty, so an empty result leaves the
                        // previously stored list in place.
                        AppData.instance.videos = videoList;

                        // 1 = title A-Z, 2 = title Z-A, 3 = largest size first, 4 = name Z-A; any
                        // other value keeps load order.
                        if (sortMode == 1) {
                            if (videoList != null && videoList.size() > 0) {
                                Collections.sort(videoList, new TitleIgnoreCaseComparator());
                            }
                        } else if (sortMode == 2) {
                            if (videoList != null && videoList.size() > 0) {
                                Collections.sort(videoList, new TitleReverseComparator());
                                // Sorted ascending, then reversed to give descending titles.
                                Collections.reverse(videoList);
                            }
                        } else if (sortMode == 3) {
                            if (videoList != null && videoList.size() > 0) {
                                // Bubble sort, largest size first
                                for (int pass = 0; pass < videoList.size() - 1; pass++) {
                                    // Each pass settles the next-smallest size at the end, so the
                                    // inner loop stops one place earlier per pass.
                                    for (int index = 0; index < videoList.size() - 1 - pass; index++) {
                                        // Strict less-than keeps equal sizes in their order; sizes
                                        // 5, 9, 7 end as 9, 7, 5.
                                        if ((float) videoList.get(index).size < videoList.get(index + 1).size) {
                                            Collections.swap(videoList, index, index + 1);
                                        }
                                    }
                                }
                            }
                        } else if (sortMode == 4) {
                            if (videoList != null && videoList.size() > 0) {
                                Collections.sort(videoList, new NameComparator());
                                Collections.reverse(videoList);
                            }
                        }

                        // Counts items after sorting and tells Main_Act through message 1.
                        DownloadHelper.videoListCount = videoList.size();
                        Message msg = new Message();
                        msg.what = 1;
                        // Main_Act.uiHandler is static, so the message is sent without a reference
                        // to the host.
                        Main_Act.uiHandler.sendMessage(msg);

                        // Hands the sorted list to the adapter before hiding the spinner and the
                        // empty label.
                        adapter.setItems(videoList);
                        progressBar.setVisibility(View.GONE);
                        emptyLabel.setVisibility(View.GONE);
                    } else {
                        // An empty result shows the empty label and clears the adapter's previous
                        // items.
                        adapter.setItems(videoList);
                        // The count and message 1 are skipped for an empty result, so
                        // DownloadHelper.videoListCount keeps its previous value.
                        progressBar.setVisibility(View.GONE);
                        emptyLabel.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onError(NullPointerException e) {
                    // Only a NullPointerException arrives here; videoList, the adapter and the
                    // empty label stay as they were.
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                    Analytics.logEvent(MyApplication.analytics, "VP_VideoList_Failed");
                }
            };
            // Each call creates its own single-thread executor.
            new DateFormatter.LoadTask(loadCallback, getActivity()).start();

        } else if (getActivity() instanceof FolderDetail_Act) {
            // Read synchronously. Unlike the background load, no sort mode is applied, so the
            // cache's order is shown.
            ArrayList<VideoItem> list = AppData.instance.cache.videos;
            // The static list becomes the cache object itself, so later removals from videoList
            // change the cache too.
            videoList = list;

            // An empty cache leaves the adapter and progress bar as they were.
            if (!list.isEmpty()) {
                // The adapter gets the cache list, the same object videoList now holds.
                adapter.setItems(list);

                progressBar.setVisibility(View.GONE);

            }

        } else if (getActivity() instanceof Search_Act) {
            // Search and any other host only hide the spinner; videoList and the adapter keep what
            // they had.
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.fragment_video_list, container, false);
        // The static instance always points to the fragment whose view was created last.
        instance = this;
        // hostActivity is captured once here and serves the later delete paths.
        hostActivity = getActivity();
        // The sort mode is read only here, so a changed setting applies on the next view creation.
        sortMode = AppSettings.getInstance(getActivity()).getSortOrder();
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyLabel = rootView.findViewById(R.id.lbl_NoData);
        progressBar = rootView.findViewById(R.id.pro);
        int orientation = getResources().getConfiguration().orientation;
        // Other hosts get no layout manager from this method.
        if (getActivity() instanceof Main_Act || getActivity() instanceof FolderDetail_Act) {
            // Configuration orientation 2 is landscape and 1 is portrait; both choose the same
            // layout by the grid setting.
            if (orientation == 2) {
                if (AppSettings.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WC_Grid(3));
                } else {
                    recyclerView.setLayoutManager(new WC_Linear());
                }
            } else if (orientation == 1) {
                if (AppSettings.getInstance(getActivity()).isGridView()) {
                    recyclerView.setLayoutManager(new WC_Grid(3));
                } else {
                    recyclerView.setLayoutManager(new WC_Linear());
                }
            }
        }
        // The static adapter is replaced on every view creation.
        adapter = new PlayerVideoAdapter(getActivity(), new FragmentPlaylistHost(this));
        // Routes the adapter's delete action to deleteVideo.
        adapter.deleter = this;
        recyclerView.setAdapter(adapter);

        // Runs after the adapter and views are set, because every load path writes to them.
        loadVideos();
        return rootView;

    }

    @Override
    public final void onResume() {
        super.onResume();
        // On the first resume after onCreateView, a set flag causes a second load right after the
        // one onCreateView started.
        if (needsRefresh) {
            loadVideos();
            // Cleared once loading has started; in a Main_Act host the load may still be running.
            needsRefresh = false;
        }
    }

    /**
     * What PlayerVideoAdapter is handed: a row tap reaches this fragment through it.
     */
    public static final class FragmentPlaylistHost implements PlayerVideoAdapter.PlaylistHost {
        /**
         * Fixed at construction; the adapter gets this wrapper, not the fragment itself.
         */
        public final AllVideosFragment fragment;

        public FragmentPlaylistHost(AllVideosFragment fragment) {
            this.fragment = fragment;
        }
    }

}
