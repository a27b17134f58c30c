/*
 * Receives the loaded video list, groups it into folders on the fragment, orders them by the
 * fragment's sortOrder and pushes the result to its adapter and views. The fragment's folders,
 * adapter, progressBar and noDataView are read and written directly, so they must be set before
 * the load completes. onError only hides the progress bar and leaves the list and adapter as they
 * were.
 */
package app.video;

import android.os.Message;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;

import app.core.CommonUtils;
import ratedialog.AppData;
import ratedialog.DownloadHelper;
import analytics.Analytics;
import model.VideoLoadCallback;
import model.MediaFolder;
import model.VideoItem;

import java.util.ArrayList;
import java.util.Collections;

public final class FolderListCallback implements VideoLoadCallback {
    public final FolderListFragment fragment;

    public FolderListCallback(FolderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoaded(ArrayList<VideoItem> videos) {
        Analytics.logEvent(MyApplication.analytics, "VP_FolderListLoaded");
        // The flat list is kept in the shared AppData instance before grouping, whether or not any
        // folder results.
        AppData.instance.videos = videos;
        fragment.folders = CommonUtils.groupByFolder(videos);

        if (!fragment.folders.isEmpty()) {
            // Order 1 replaces the list with the new list that sortFolders returns, and order 2
            // reverses that copy. Values other than 1 to 4 keep the grouping order.
            if (fragment.sortOrder == 1) {
                if (fragment.folders != null && fragment.folders.size() > 0) {
                    fragment.folders = FolderListFragment.sortFolders(fragment.folders);
                }
            } else if (fragment.sortOrder == 2) {
                if (fragment.folders != null && fragment.folders.size() > 0) {
                    ArrayList<MediaFolder> sortedFolders = FolderListFragment.sortFolders(fragment.folders);
                    Collections.reverse(sortedFolders);
                    fragment.folders = sortedFolders;
                }
            } else if (fragment.sortOrder == 3) {
                if (fragment.folders != null && fragment.folders.size() > 0) {
                    // Bubble sort by number of videos, largest first
                    ArrayList<MediaFolder> sortedFolders = fragment.folders;
                    // Equal counts are never swapped, so ties keep their grouping order. Counts 2,
                    // 5, 3 become 5, 2, 3 and then 5, 3, 2 in the first pass. Sorting is done in
                    // place on the fragment's list.
                    for (int i = 0; i < sortedFolders.size() - 1; i++) {
                        for (int j = 0; j < sortedFolders.size() - 1 - i; j++) {
                            if (sortedFolders.get(j).videos.size() < sortedFolders.get(j + 1).videos.size()) {
                                Collections.swap(sortedFolders, j, j + 1);
                            }
                        }
                    }
                    fragment.folders = sortedFolders;
                }
            } else if (fragment.sortOrder == 4) {
                if (fragment.folders != null && fragment.folders.size() > 0) {
                    ArrayList<MediaFolder> sortedFolders = fragment.folders;
                    // Ascending by FolderTitleComparator, then reversed in place.
                    Collections.sort(sortedFolders, new FolderTitleComparator());
                    Collections.reverse(sortedFolders);
                    sortedFolders.size();
                    fragment.folders = sortedFolders;
                }
            }
            // The count is stored before message code 1 is posted to the main activity's handler.
            DownloadHelper.folderCount = fragment.folders.size();
            Message msg = new Message();
            msg.what = 1;
            Main_Act.uiHandler.sendMessage(msg);
            fragment.adapter.setFolders(fragment.folders);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.noDataView.setVisibility(View.GONE);
        } else {
            // The adapter is given the empty result, so no rows from an earlier load stay bound.
            fragment.adapter.setFolders(fragment.folders);
            fragment.progressBar.setVisibility(View.GONE);
            fragment.noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onError(NullPointerException e) {
        e.printStackTrace();
        fragment.progressBar.setVisibility(View.GONE);
        Analytics.logEvent(MyApplication.analytics, "VP_FolderListFailed");
    }
}
