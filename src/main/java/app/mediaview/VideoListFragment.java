/*
 * Fills the static videoList with VideoItem entries, then updateView shows them in a three-column
 * grid through VideoAdapter, or shows a message when the list is empty. Each cell loads a Glide
 * thumbnail, plays the item by handing the adapter's list to AppData.instance, and shares its
 * path. Each cell also shows a save button, hidden once a same-named copy exists under
 * Downloads/Main_Act.appFolderName. Saving asks for confirmation, then uses
 * DownloadHelper.saveVideo on API 30+ or copyFile below. videoList is static, so the loaders,
 * updateView and the adapter all use whatever list it last held.
 */
package app.mediaview;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WhatsApp_Act;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

import app.click.ServiceBoundActivity;
import app.video.FolderListFragment;
import app.video.AllVideosFragment;
import storage.MediaFile;
import model.VideoItem;
import ratedialog.DownloadHelper;
import ratedialog.AppData;
import util.FileSizeFormatter;
import util.ShareHelper;

/**
 * Lists WhatsApp status videos: on API 30+ from a MediaFile query on DownloadHelper.statusesTreeUri,
 * below that by scanning the .Statuses folder in a background task.
 */
public class VideoListFragment extends Fragment {
    /**
     * Each load assigns a new list rather than clearing this one. An adapter keeps the list it was
     * built with until updateView builds a new adapter.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Set in onCreateView and read only by LoadVideosTask, which runs only below API 30.
     */
    public static String statusDirPath;
    public VideoAdapter adapter;
    public TextView emptyText;
    /**
     * Raw result of the API 30+ directory query, which is then filtered into videoList.
     */
    public List<MediaFile> mediaItems;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    /**
     * doInBackground fills videoList off the main thread; onPostExecute then runs on the main
     * thread to update the views.
     */
    public final class LoadVideosTask extends AsyncTask<Void, Void, Void> {
        @Override
        public final Void doInBackground(Void[] voidArr) {
            File file = new File(VideoListFragment.statusDirPath);
            // A fresh list is assigned before listing, so a missing or unreadable folder leaves it
            // empty and updateView shows the empty message.
            VideoListFragment.videoList = new ArrayList<>();
            // listFiles returns null when the path is not a readable directory; both null checks
            // below skip all work in that case.
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                // Sorting before the loop puts the newest statuses at the front of the grid.
                Arrays.sort(listFiles, new FileDateComparator());
            }
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (!file2.isDirectory()) {
                        // The name keeps its extension, as on API 30+, so the saved copy does too.
                        String name = file2.getName();
                        file2.lastModified();
                        VideoItem videoItem = new VideoItem();
                        videoItem.name = name;
                        videoItem.path = file2.getAbsolutePath();
                        videoItem.title = ".Statuses";
                        // fileSize holds display text, while size keeps the raw byte count of the
                        // same length.
                        videoItem.fileSize = FileSizeFormatter.format(file2.length());
                        videoItem.duration = "";
                        videoItem.size = file2.length();
                        // Stored as the millisecond timestamp written out as a string.
                        videoItem.dateModified = String.valueOf(file2.lastModified());
                        // The match is case-sensitive on the name's end, so "a.mp4" and "b.gif"
                        // are kept but "c.MP4" is skipped.
                        if (file2.getName().endsWith(".mp4") || file2.getName().endsWith(".gif")) {
                            VideoListFragment.videoList.add(videoItem);
                        }
                    }
                }
                return null;
            }
            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A screen left before the scan ended has no resources to show the result with.
            if (!isAdded()) {
                return;
            }
            // 8 is View.GONE; updateView hides the bar again as its first step.
            VideoListFragment.this.progressBar.setVisibility(8);
            VideoListFragment.this.updateView();
        }
    }

    /**
     * Binds each VideoItem to a grid cell; the activity is used for Glide, dialogs, toasts and the
     * media scanner broadcast in copyFile.
     */
    public final class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public ArrayList<VideoItem> items;
        public Activity activity;

        public final class VideoViewHolder extends RecyclerView.ViewHolder {
            public ImageView thumbnail;
            public ImageView saveButton;
            public ImageView shareButton;
            public TextView nameText;

            public VideoViewHolder(View view) {
                super(view);
                this.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                this.saveButton = (ImageView) view.findViewById(R.id.save);
                this.shareButton = (ImageView) view.findViewById(R.id.iv_share);
                this.nameText = (TextView) view.findViewById(R.id.tv_name);
                ImageView playButton = (ImageView) view.findViewById(R.id.bt_play);
            }
        }

        public VideoAdapter(ArrayList<VideoItem> arrayList, WhatsApp_Act whatsAppAct) {
            // The list is stored by reference, so the adapter shows the same list object that was
            // passed in.
            this.items = arrayList;
            this.activity = whatsAppAct;
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_wp_video, viewGroup, false));
        }

        @Override // androidx.recyclerview.widget.RecyclerView.Adapter
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof VideoViewHolder) {
                Objects.toString(this.items.get(position));
                VideoViewHolder holder = (VideoViewHolder) viewHolder;
                String fileName = this.items.get(position).name;
                // The saved copy's expected location: a name "x.mp4" maps to
                // Downloads/<Main_Act.appFolderName>/x.mp4. The same path is checked again after
                // saving.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + "/" + Main_Act.appFolderName, fileName);
                file.toString();
                file.exists();
                if (file.exists()) {
                    // 8 hides the save button once a copy exists; 0 shows it again.
                    holder.saveButton.setVisibility(8);
                } else {
                    holder.saveButton.setVisibility(0);
                }
                // On API 30+ the path holds a content URI string, so Glide gets the string; below
                // that it holds a file path, wrapped in a File.
                if (Build.VERSION.SDK_INT >= 30) {
                    Glide.with(this.activity).load(this.items.get(position).path).into(holder.thumbnail);
                } else {
                    Glide.with(this.activity).load(new File(this.items.get(position).path)).into(holder.thumbnail);
                }
                holder.nameText.setText(this.items.get(position).title);
                // The tap replaces the player's playlist with this adapter's list and starts from
                // position 0. Nothing happens unless the player service is bound. When a popup is
                // showing, it requests overlay permission instead of opening the player.
                holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        AppData player = AppData.instance;
                        player.currentVideo = (player.playlist = VideoAdapter.this.items).get(position);
                        player.playbackPosition = 0L;
                        if (player.getService() != null) {
                            if (!player.isPopupShowing()) {
                                // Playback is prepared before PlayVideo_Act starts; the popup
                                // player is released afterwards.
                                player.service.preparePlayback(false);
                                VideoListFragment.this.startActivity(new Intent(VideoAdapter.this.activity, PlayVideo_Act.class));
                                Service_VideoPlay service = player.service;
                                if (service != null) {
                                    service.releasePopupPlayer();
                                }
                            } else {
                                Activity activity = VideoAdapter.this.activity;
                                ((ServiceBoundActivity) activity).requestOverlayPermission(activity);
                            }
                            try {
                                VideoAdapter.this.items.get(position).getClass();
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                holder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The shared path is a content URI string on API 30+ and a file path
                        // below.
                        ShareHelper.share(WhatsApp_Act.instance, VideoAdapter.this.items.get(position).path);
                    }
                });
                // The listener keeps the position, file name and holder from this bind; a recycled
                // holder gets a new listener on its next bind.
                holder.saveButton.setOnClickListener(new SaveVideoClickListener(position, fileName, holder));
            }
        }

        /**
         * Creates missing parent folders and the target file, copies file.length() bytes from the
         * start, then asks the media scanner to index the copy. Any IOException is printed and
         * reaches the caller; both channels are closed either way.
         */
        public static void copyFile(File file, File file2, Activity activity) throws IOException {
            Objects.toString(file);
            Objects.toString(file2);
            // mkdirs creates every missing level of Downloads/<appFolderName>.
            if (!file2.getParentFile().exists()) {
                file2.getParentFile().mkdirs();
            }
            if (!file2.exists()) {
                file2.createNewFile();
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            FileChannel channel = fileInputStream.getChannel();
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file2);
                FileChannel targetChannel = fileOutputStream.getChannel();
                try {
                    // Writes into the target from offset 0, asking for as many bytes as the source
                    // length.
                    targetChannel.transferFrom(channel, 0, file.length());
                    // The broadcast is sent only after the transfer returns without an exception.
                    Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    intent.setData(Uri.fromFile(file2));
                    activity.sendBroadcast(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                } finally {
                    targetChannel.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
                throw e2;
            } finally {
                channel.close();
            }
        }

        /**
         * Shows a confirmation dialog; only its Save button runs SaveConfirmListener, and Cancle
         * just cancels the dialog.
         */
        public final class SaveVideoClickListener implements View.OnClickListener {
            public final int position;
            public final String fileName;
            public final VideoViewHolder holder;

            public final class CancelClickListener implements DialogInterface.OnClickListener {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.cancel();
                }
            }

            public final class SaveConfirmListener implements DialogInterface.OnClickListener {
                @Override
                public final void onClick(DialogInterface dialogInterface, int which) {
                    // On API 30+ the item path is a content URI, so the copy goes through
                    // DownloadHelper.saveVideo. Afterwards the button is hidden or shown again
                    // depending on whether the Downloads file now exists.
                    if (Build.VERSION.SDK_INT >= 30) {
                        try {
                            Uri uri = Uri.parse(VideoAdapter.this.items.get(SaveVideoClickListener.this.position).path);
                            DownloadHelper.saveVideo(uri, VideoAdapter.this.items.get(SaveVideoClickListener.this.position).name, VideoListFragment.this.getActivity());
                            // These static flags are set only after saveVideo returns without
                            // throwing, so a failed save raises no reload.
                            FolderListFragment.needsReload = true;
                            AllVideosFragment.needsRefresh = true;
                            if (new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName, SaveVideoClickListener.this.fileName).exists()) {
                                SaveVideoClickListener.this.holder.saveButton.setVisibility(8);
                            } else {
                                SaveVideoClickListener.this.holder.saveButton.setVisibility(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Below API 30 the target is built with File.separator as
                        // Downloads/<appFolderName>/<name>, the same location onBindViewHolder
                        // checks.
                        String str = VideoAdapter.this.items.get(SaveVideoClickListener.this.position).name;
                        StringBuilder sb = new StringBuilder();
                        sb.append(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                        String pathSeparator = File.separator;
                        sb.append(pathSeparator);
                        sb.append(Main_Act.appFolderName);
                        sb.append(pathSeparator);
                        sb.append(str);
                        // An existing copy stops the save with a toast, so a saved file is never
                        // overwritten.
                        if (new File(sb.toString()).exists()) {
                            Toast.makeText(VideoAdapter.this.activity, "File Alrady Exits.", 0).show();
                        } else {
                            try {
                                File file = new File(VideoAdapter.this.items.get(SaveVideoClickListener.this.position).path);
                                File file2 = new File(sb.toString());
                                VideoAdapter.copyFile(file, file2, VideoAdapter.this.activity);
                                Toast.makeText(VideoAdapter.this.activity, "Video Saved Successfully", 0).show();
                                // Rebinding runs the existence check in onBindViewHolder again, so
                                // the just-saved item's button hides.
                                VideoAdapter.this.notifyDataSetChanged();
                                FolderListFragment.needsReload = true; // Mark folders for refresh
                                AllVideosFragment.needsRefresh = true;
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed copy leaves no partial file that would pass for saved.
                                new File(sb.toString()).delete();
                            }
                        }
                        // Only this branch cancels the dialog explicitly.
                        dialogInterface.cancel();
                    }
                }
            }

            public SaveVideoClickListener(int position, String str, VideoViewHolder holder) {
                this.position = position;
                this.fileName = str;
                this.holder = holder;
            }

            @Override
            public final void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(VideoAdapter.this.activity);
                builder.setTitle("Save Video");
                builder.setMessage("Save this Video File ?").setPositiveButton("Save", new SaveConfirmListener()).setNegativeButton("Cancle", new CancelClickListener());
                builder.create().show();
            }
        }
    }

    /**
     * Must run on the main thread since it touches views. An empty list shows the message and
     * hides the grid; otherwise the count goes to DownloadHelper.statusVideoCount, message 1 goes to
     * WhatsApp_Act.handler, and a new three-column adapter is attached.
     */
    public final void updateView() {
        this.progressBar.setVisibility(8);
        videoList.size();
        // An empty list never updates DownloadHelper.statusVideoCount or sends a message to
        // WhatsApp_Act.handler, and keeps the existing adapter.
        if (videoList.isEmpty() || videoList.size() == 0) {
            this.emptyText.setText(getResources().getString(R.string.wp_no_video));
            this.emptyText.setVisibility(0);
            this.recyclerView.setVisibility(8);
            return;
        }
        DownloadHelper.statusVideoCount = videoList.size();
        Message message = new Message();
        message.what = 1;
        WhatsApp_Act.handler.sendMessage(message);
        this.emptyText.setVisibility(8);
        this.recyclerView.setVisibility(0);
        // A new adapter is built on each call, bound to whatever videoList holds at that moment.
        this.adapter = new VideoAdapter(videoList, WhatsApp_Act.instance);
        this.recyclerView.setLayoutManager(new GridLayoutManager(WhatsApp_Act.instance, 3));
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.frg_video_pic, viewGroup, false);
        // Built from the external storage root; only LoadVideosTask reads it.
        statusDirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        this.emptyText = (TextView) inflate.findViewById(R.id.tv_no);
        this.progressBar = (ProgressBar) inflate.findViewById(R.id.progressBar);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.pv_recyclerView);
        WhatsApp_Act act = WhatsApp_Act.instance;
        // The grid layout is set before loading so the list has a layout manager even if no
        // adapter is attached.
        this.recyclerView.setLayoutManager(new GridLayoutManager(act, 3));
        this.progressBar.setVisibility(0);
        // The API 30+ branch runs the query and fills the list inside onCreateView itself, on the
        // main thread; below it, the work moves to LoadVideosTask.
        if (Build.VERSION.SDK_INT >= 30) {
            List<MediaFile> mediaFiles = MediaFile.MediaQueryBuilder.forDirectory(getActivity(), DownloadHelper.statusesTreeUri).query();
            this.mediaItems = mediaFiles;
            videoList = new ArrayList<>();
            for (int i = 0; i < this.mediaItems.size(); i++) {
                try {
                    // Uses contains rather than endsWith, so "a.mp4" passes and "a.mp4.nomedia" is
                    // excluded. Unlike the older branch, .gif names are skipped and size fields
                    // stay unset.
                    if (this.mediaItems.get(i).name.contains(".mp4") && !this.mediaItems.get(i).name.contains(".nomedia")) {
                        VideoItem videoItem = new VideoItem();
                        videoItem.name = this.mediaItems.get(i).name;
                        Uri parse = Uri.parse(this.mediaItems.get(i).path);
                        videoItem.path = String.valueOf(parse);
                        videoItem.title = ".Statuses";
                        videoList.add(videoItem);
                    }
                } catch (Exception unused) {
                }
            }
            this.progressBar.setVisibility(8);
            updateView();
        } else {
            // The progress bar stays visible until onPostExecute hides it.
            new LoadVideosTask().execute(new Void[0]);
        }
        return inflate;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        super.onResume();
        // Rebinding on resume refreshes each save button's visibility against the Downloads
        // folder. Before the first non-empty load, the adapter is still null and nothing runs.
        RecyclerView.Adapter currentAdapter = this.adapter;
        if (currentAdapter != null) {
            currentAdapter.notifyDataSetChanged();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }
}
