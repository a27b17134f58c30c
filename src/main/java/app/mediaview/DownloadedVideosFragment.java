/*
 * Lists the .mp4 and .gif files directly inside the app's downloads folder as a three-column grid,
 * newest first, and lets the user play, share or delete them. VideoLoadTask scans the folder off
 * the main thread. In onPostExecute it stores the list in videos, and when the list is not empty
 * it publishes the count, posts what=1 to Download_Act.handler and builds a new VideoAdapter.
 * Playing hands the adapter's list and the chosen item to AppData and its playback service. Below
 * Android 11 a delete goes through a dialog and VideoDeleteListener. From Android 11 on, the
 * system is asked to confirm, and onActivityResult then rescans and flags the other video lists
 * for reload.
 */
package app.mediaview;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.Download_Act;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

import app.video.FolderListFragment;
import app.video.AllVideosFragment;
import model.VideoItem;
import ratedialog.AppData;
import ratedialog.DownloadHelper;
import util.FileSizeFormatter;
import util.ShareHelper;

public class DownloadedVideosFragment extends Fragment {
    /**
     * Static, so only one delete dialog is opened at a time; a tap while one is showing is
     * ignored.
     */
    public static AlertDialog deleteDialog;
    /**
     * MediaStore video collection, used from Android 11 on to find a file's row by path and build
     * its content uri.
     */
    public Uri collectionUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    public TextView emptyText;
    /**
     * Replaced by each scan that finds videos.
     */
    public VideoAdapter adapter;
    /**
     * Holds the single content uri handed to the system delete request.
     */
    public ArrayList pendingUris;
    public ProgressBar progressBar;
    public RecyclerView videoRecycler;
    /**
     * Set by each finished scan, even when the fragment is no longer added.
     */
    public ArrayList<VideoItem> videos;

    /**
     * The folder is scanned on a background thread and the result is applied on the main thread. A
     * new run starts from onCreateView, from onActivityResult, and from a granted permission
     * result with request code 123.
     */
    public final class VideoLoadTask extends AsyncTask<Void, Void, Void> {
        /**
         * This run's list. It becomes videos only in onPostExecute, so a later run cannot change it
         * while it is shown.
         */
        ArrayList<VideoItem> found;

        @Override
        protected Void doInBackground(Void... params) {
            // Only the top level of Downloads/appFolderName is scanned; subfolders, such as the
            // one the picture tab reads, are skipped by the isDirectory check.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName);
            found = new ArrayList<>();
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                // Sorted newest first by lastModified.
                Arrays.sort(listFiles, new ModifiedTimeComparator());
                for (File videoFile : listFiles) {
                    if (!videoFile.isDirectory()) {
                        // name drops the extension, e.g. clip.mp4 becomes clip.
                        String removeExtension = FilenameUtils.removeExtension(videoFile.getName());
                        VideoItem videoItem = new VideoItem();
                        videoItem.name = removeExtension;
                        videoItem.path = videoFile.getAbsolutePath();
                        // Every entry gets the fixed title .Statuses, and the title is what the
                        // card shows.
                        videoItem.title = ".Statuses";
                        // fileSize is the formatted length and size is the raw byte count.
                        // dateModified is lastModified in epoch milliseconds, stored as text.
                        videoItem.fileSize = FileSizeFormatter.format(videoFile.length());
                        // Duration is left empty for every scanned file.
                        videoItem.duration = "";
                        videoItem.size = videoFile.length();
                        videoItem.dateModified = String.valueOf(videoFile.lastModified());
                        // Only names ending exactly in .mp4 or .gif are kept; items built for
                        // other files are dropped.
                        if (videoFile.getName().endsWith(".mp4") || videoFile.getName().endsWith(".gif")) {
                            found.add(videoItem);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            DownloadedVideosFragment.this.videos = found;
            // A screen left before the scan ended has no views or resources to show it in.
            if (!isAdded()) {
                return;
            }
            DownloadedVideosFragment.this.progressBar.setVisibility(8);
            DownloadedVideosFragment downloadedVideosFragment = DownloadedVideosFragment.this;
            downloadedVideosFragment.progressBar.setVisibility(8);
            // Empty: show the no-videos text and hide the grid; the published count and the
            // previous adapter are left as they were.
            if (downloadedVideosFragment.videos.isEmpty() || downloadedVideosFragment.videos.size() == 0) {
                downloadedVideosFragment.emptyText.setVisibility(0);
                downloadedVideosFragment.emptyText.setText(downloadedVideosFragment.getResources().getString(R.string.wp_no_video));
                downloadedVideosFragment.videoRecycler.setVisibility(View.GONE);
                return;
            }
            // Publishes the count, then posts message what=1 to Download_Act.handler.
            DownloadHelper.downloadedVideoCount = downloadedVideosFragment.videos.size();
            Message message = new Message();
            message.what = 1;
            Download_Act.handler.sendMessage(message);
            downloadedVideosFragment.emptyText.setVisibility(View.GONE);
            downloadedVideosFragment.videoRecycler.setVisibility(0);
            // The adapter holds videos itself, so removals through the adapter shrink this list
            // too. The layout manager is set only here, when a scan finds videos.
            downloadedVideosFragment.adapter = downloadedVideosFragment.new VideoAdapter(Download_Act.instance, downloadedVideosFragment.videos);
            downloadedVideosFragment.videoRecycler.setLayoutManager(new GridLayoutManager(Download_Act.instance, 3));
            downloadedVideosFragment.videoRecycler.setAdapter(downloadedVideosFragment.adapter);
        }
    }

    /**
     * Binds VideoItem entries to cards with a thumbnail, a title, and share and delete buttons;
     * items is the list passed in.
     */
    public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context context;
        public ArrayList<VideoItem> items;

        public VideoAdapter(Download_Act downloadsActivity, ArrayList<VideoItem> arrayList) {
            this.context = downloadsActivity;
            this.items = arrayList;
        }

        /**
         * Android 11 and later only: launches the system delete confirmation for the uris with
         * request code DownloadHelper.deleteRequestCode. Below Android 11 it does nothing.
         */
        public static void startDeleteRequest(FragmentActivity hostActivity, List<Uri> list) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(hostActivity.getContentResolver(), list);
                try {
                    // The result is delivered to hostActivity's onActivityResult.
                    hostActivity.startIntentSenderForResult(createDeleteRequest.getIntentSender(), DownloadHelper.deleteRequestCode, (Intent) null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_dl_video, parent, false));
        }

        /**
         * Each click handler captures the bound position i and indexes items with it when clicked.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof VideoViewHolder) {
                Objects.toString(this.items.get(i));
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                VideoItem videoItem = this.items.get(i);
                // Glide loads the thumbnail from the video file into the card image.
                Glide.with(videoViewHolder.itemView.getContext()).load(new File(videoItem.path)).into(videoViewHolder.thumbView);
                videoViewHolder.titleView.setText(videoItem.title);
                videoViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Sets AppData's playlist to this adapter's list and its current video to
                        // the tapped one, starting at position 0. With no service nothing more
                        // happens. With a service and no popup showing, it prepares playback,
                        // opens PlayVideo_Act and releases the popup player. With a popup showing,
                        // it asks Download_Act for overlay permission instead.
                        VideoAdapter videoAdapter = VideoAdapter.this;
                        int position = i;
                        String title = videoAdapter.items.get(position).title;
                        AppData instance = AppData.instance;
                        ArrayList<VideoItem> arrayList = videoAdapter.items;
                        instance.playlist = arrayList;
                        instance.currentVideo = arrayList.get(position);
                        instance.playbackPosition = 0L;
                        if (instance.getService() != null) {
                            if (!instance.isPopupShowing()) {
                                instance.service.preparePlayback(false);
                                DownloadedVideosFragment.this.startActivity(new Intent(Download_Act.instance, PlayVideo_Act.class));
                                Service_VideoPlay service_VideoPlay = instance.service;
                                if (service_VideoPlay != null) {
                                    service_VideoPlay.releasePopupPlayer();
                                }
                            } else {
                                Download_Act downloadsActivity = Download_Act.instance;
                                downloadsActivity.requestOverlayPermission(downloadsActivity);
                            }
                            try {
                                String fileName = videoAdapter.items.get(position).name;
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                        videoAdapter.items.size();
                    }
                });
                videoViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Below Android 11 the app deletes the file itself after a confirmation
                        // dialog.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            VideoAdapter videoAdapter = VideoAdapter.this;
                            String path = videoAdapter.items.get(i).path;
                            String title = VideoAdapter.this.items.get(i).title;
                            int position = i;
                            AlertDialog dialog = DownloadedVideosFragment.deleteDialog;
                            // A dialog that is already showing blocks a second one.
                            if (dialog == null || !dialog.isShowing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(videoAdapter.context);
                                builder.setTitle((CharSequence) "Delete Video");
                                builder.setMessage((CharSequence) "Selected videos will also be Deleted from Gallery. ");
                                // VideoDeleteListener receives the path and position captured at
                                // bind time.
                                builder.setPositiveButton((CharSequence) "Delete", (DialogInterface.OnClickListener) new VideoDeleteListener(videoAdapter, path, position));
                                builder.setNegativeButton((CharSequence) "Cancel", (DialogInterface.OnClickListener) new NoOpClickListener());
                                DownloadedVideosFragment.deleteDialog = builder.create();
                                DownloadedVideosFragment.deleteDialog.show();
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // From Android 11 on, find the MediaStore row whose _data column
                            // equals the file path, then ask the system to delete it by content
                            // uri.
                            File file = new File(VideoAdapter.this.items.get(i).path);
                            Cursor query = null;
                            // Any Exception, including a null cursor, is printed and swallowed.
                            // Another Throwable closes the cursor and is rethrown. In the normal
                            // and caught paths the cursor is closed after the try.
                            try {
                                ContentResolver contentResolver = DownloadedVideosFragment.this.getActivity().getContentResolver();
                                query = contentResolver.query(DownloadedVideosFragment.this.collectionUri, new String[]{"_id"}, "_data= ?", new String[]{file.getAbsolutePath()}, (String) null);
                                int columnIndex = query.getColumnIndex("_id");
                                // No matching row means no delete request is made.
                                if (query.moveToFirst()) {
                                    Uri withAppendedPath = Uri.withAppendedPath(DownloadedVideosFragment.this.collectionUri, String.valueOf(query.getInt(columnIndex)));
                                    DownloadedVideosFragment.this.pendingUris = new ArrayList();
                                    DownloadedVideosFragment.this.pendingUris.add(withAppendedPath);
                                    // The DownloadHelper flag is set before the request is
                                    // started.
                                    DownloadHelper.videoDeletePending = true;
                                    startDeleteRequest(DownloadedVideosFragment.this.getActivity(), DownloadedVideosFragment.this.pendingUris);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } catch (Throwable th) {
                                if (query != null) {
                                    query.close();
                                }
                                throw th;
                            }
                            if (query != null) {
                                query.close();
                            }
                        }
                    }
                });
                videoViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        VideoAdapter videoAdapter = VideoAdapter.this;
                        // Shares the file at the tapped item's path through ShareHelper.
                        ShareHelper.share(videoAdapter.context, videoAdapter.items.get(i).path);
                    }
                });
            }
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        /**
         * Looks up the card, title, thumbnail, share and delete views in item_dl_video.
         */
        public final class VideoViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public ImageView deleteButton;
            public ImageView shareButton;
            public TextView titleView;
            public ImageView thumbView;

            public VideoViewHolder(View view) {
                super(view);
                this.cardView = (CardView) view.findViewById(R.id.vdw_card);
                this.titleView = (TextView) view.findViewById(R.id.tv_title);
                this.thumbView = (ImageView) view.findViewById(R.id.iv_thumb);
                ImageView moreButton = (ImageView) view.findViewById(R.id.ic_more);
                this.shareButton = (ImageView) view.findViewById(R.id.iv_vdwshare);
                this.deleteButton = (ImageView) view.findViewById(R.id.iv_vdwdelete);
            }
        }

        /**
         * Gives VideoDeleteListener the owning fragment, whose activity it passes to
         * FavoriteStore.
         */
        final DownloadedVideosFragment getFragment() {
            return DownloadedVideosFragment.this;
        }
    }

    /**
     * Runs on any result without checking the codes. It shows the toast, starts a fresh scan, and
     * sets the reload flags on FolderListFragment and AllVideosFragment.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Toast.makeText((Context) getActivity(), (CharSequence) "Delete Successfully", Toast.LENGTH_SHORT).show();
        new VideoLoadTask().execute(new Void[0]);
        FolderListFragment.needsReload = true;
        AllVideosFragment.needsRefresh = true;
        String str = DownloadHelper.appOpenAdUnit;
    }

    /**
     * Registers this fragment in DownloadHelper.downloadedVideosTab, binds the grid, progress bar
     * and empty text, then starts the first scan.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate((int) R.layout.frg_video_pic, viewGroup, false);
        DownloadHelper.downloadedVideosTab = this;
        this.videoRecycler = (RecyclerView) inflate.findViewById(R.id.pv_recyclerView);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        this.emptyText = (TextView) inflate.findViewById(R.id.tv_no);
        new VideoLoadTask().execute(new Void[0]);
        return inflate;
    }

    /**
     * An empty or denied first result shows the grant prompt whatever the request code. A granted
     * result rescans only for request code 123.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 0 is PackageManager.PERMISSION_GRANTED.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            this.emptyText.setVisibility(0);
            this.emptyText.setText("Please grant permission. To access your downloaded videos.");
        } else if (requestCode == 123) {
            new VideoLoadTask().execute(new Void[0]);
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
}
