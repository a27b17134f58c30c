/*
 * Positive-button action for the video delete dialog shown below Android 11. It deletes the file,
 * and only when the file is then gone it drops the file from saved favorites and from the
 * adapter's list. It then asks the media scanner to rescan the path, refreshes the grid, shows a
 * toast and sets the reload flags on the folder and all-videos lists.
 */
package app.mediaview;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import app.video.FolderListFragment;
import app.video.AllVideosFragment;
import model.VideoItem;
import util.FavoriteStore;

public final class VideoDeleteListener implements DialogInterface.OnClickListener {
    public final DownloadedVideosFragment.VideoAdapter adapter;
    public final String filePath;
    public final int position;

    public VideoDeleteListener(DownloadedVideosFragment.VideoAdapter videoAdapter, String str, int i) {
        this.adapter = videoAdapter;
        this.filePath = str;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        File file = new File(this.filePath);
        file.delete();
        // A file that is still there was not deleted, so nothing is removed or reported.
        if (file.exists()) {
            return;
        }
        // Favorites are reread from FavoriteStore on every check. The first entry whose path
        // equals the file path, ignoring case, is removed and the loop stops.
        if (FavoriteStore.getFavorites(this.adapter.getFragment().getActivity()) != null) {
            for (int index = 0; index < FavoriteStore.getFavorites(this.adapter.getFragment().getActivity()).size(); index++) {
                if (((VideoItem) FavoriteStore.getFavorites(this.adapter.getFragment().getActivity()).get(index)).path.equalsIgnoreCase(file.getPath())) {
                    FavoriteStore.removeFavorite(index, this.adapter.getFragment().getActivity());
                    break;
                }
            }
        }
        // The adapter's list is the fragment's videos list, so both shrink; later entries shift
        // down by one and are rebound with new positions.
        this.adapter.items.remove(this.position);
        DownloadedVideosFragment.VideoAdapter videoAdapter = this.adapter;
        videoAdapter.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
        this.adapter.notifyDataSetChanged();
        Toast.makeText(this.adapter.context, "Video Delete Successfully", Toast.LENGTH_SHORT).show();
        // Set so the folder and all-videos screens know a file on disk has gone.
        FolderListFragment.needsReload = true;
        AllVideosFragment.needsRefresh = true;
    }
}
