/*
 * Finds status images, shows them in a three-column grid, and lets the user open, share or save
 * each one. loadMedia fills the static mediaItems list. On Android R and above it reads the
 * entries under DownloadHelper.statusesTreeUri through MediaFile. Below R it lists the .Statuses
 * folder. It then shows the empty text, or stores the count in DownloadHelper.statusImageCount,
 * posts message 1 to WhatsApp_Act.handler and attaches a new ImageAdapter. ImageAdapter keeps the
 * list in a static field that its nested save listeners read by row position. A confirmed save
 * copies the image into the app's Downloads subfolder, and the row's save button is hidden once
 * that copy exists.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp;

import util.ShareHelper;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mediaview.DownloadedPicsFragment;
import app.mediaview.FileDateComparator;
import app.mediaview.MediaItem;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.bumptech.glide.Glide;

import storage.MediaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import ratedialog.DownloadHelper;

public class WhatsAppImageFragment extends Fragment {
    /**
     * Filled only below R by listing statusDir, then sorted in place.
     */
    public File[] statusFiles;
    /**
     * Assigned only when external storage is mounted. Otherwise it keeps its earlier value, or
     * stays null and the folder listing is skipped.
     */
    public File statusDir;
    /**
     * Static, and replaced by a new list on every loadMedia call. The adapter built at the end
     * holds this same list object.
     */
    public static ArrayList<MediaItem> mediaItems;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public static String storagePath;
    ArrayList<String> paths = new ArrayList<>();
    /**
     * Raw entries from the tree URI listing on R and above, kept until the next load.
     */
    public List<MediaFile> mediaList;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_video_pic, container, false);
        // Only read by the branch below Android R. From R on, listing goes through
        // DownloadHelper.statusesTreeUri instead.
        storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        emptyView = (TextView) rootView.findViewById(R.id.tv_no);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.pv_recyclerView);
        // The grid's Context is WhatsApp_Act.instance, so that activity's onCreate must already
        // have run.
        recyclerView.setLayoutManager(new GridLayoutManager(WhatsApp_Act.instance, 3));
        // Runs after emptyView and recyclerView are looked up, because loadMedia toggles both of
        // them.
        loadMedia();
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is shared with DownloadedPicsFragment. Clearing it before the reload makes one
        // setting cause only one refresh.
        if (DownloadedPicsFragment.refreshOnResume) {
            DownloadedPicsFragment.refreshOnResume = false;
            loadMedia();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Rebuilds mediaItems from scratch, then switches between the empty text and the grid. The
     * handler message and the count update happen only when at least one image was found, so an
     * empty result leaves statusImageCount at its previous value.
     */
    public final void loadMedia() {
        mediaItems = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            mediaList = MediaFile.MediaQueryBuilder.forDirectory(getActivity(), DownloadHelper.statusesTreeUri).query();
            for (int k = 0; k < mediaList.size(); k++) {
                // An entry whose name is null throws from requireNonNull. The empty catch drops
                // that entry and continues with the next one.
                try {
                    // Anything whose name does not contain ".mp4" or ".nomedia" counts as an
                    // image. This is a substring test, so "clip.mp4.jpg" is also left out.
                    if (!(Objects.requireNonNull(mediaList.get(k).name).contains(".mp4")) && !(Objects.requireNonNull(mediaList.get(k).name).contains(".nomedia"))) {
                        MediaItem mediaItem = new MediaItem();
                        // The path string is parsed to a Uri and turned back into a string.
                        // onBindViewHolder and SaveStatusImageTask later parse this content URI
                        // string again.
                        Uri uri = Uri.parse(mediaList.get(k).path);
                        mediaItem.path = String.valueOf(uri);
                        mediaItem.name = mediaList.get(k).name;
                        mediaItems.add(mediaItem);
                    }
                } catch (NullPointerException npe) {
                }
            }
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                statusDir = new File(storagePath + File.separator);
            }
            if (statusDir != null && statusDir.isDirectory()) {
                statusFiles = statusDir.listFiles();
                // An unreadable folder lists as null; it shows the empty text like an empty one.
                if (statusFiles == null) {
                    statusFiles = new File[0];
                }
                // Newest first, as the API 30+ listing is.
                Arrays.sort(statusFiles, new FileDateComparator());
                for (int i = 0; i < statusFiles.length; i++) {
                    String path = statusFiles[i].getAbsolutePath();
                    String name = statusFiles[i].getName();
                    // The extension checks are case-sensitive, so "A.jpg" is kept and "A.JPG" is
                    // skipped.
                    if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".gif")) {
                        MediaItem mediaItem = new MediaItem();
                        mediaItem.path = path;
                        mediaItem.name = name;
                        mediaItems.add(mediaItem);
                    }
                }
            }
        }


        if (mediaItems.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText(getResources().getString(R.string.wp_no_video));
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The count is stored before the message is sent, because the handler reads it when
            // message 1 arrives.
            DownloadHelper.statusImageCount = mediaItems.size();
            Message msg = new Message();
            msg.what = 1;
            WhatsApp_Act.handler.sendMessage(msg);

            ArrayList<MediaItem> mediaItems2 = mediaItems;
            WhatsApp_Act instance = WhatsApp_Act.instance;
            // The constructor also overwrites the static ImageAdapter.items with this list.
            ImageAdapter gridAdapter = new ImageAdapter(instance, mediaItems2);
            recyclerView.setAdapter(gridAdapter);
        }

    }


    /**
     * Binds each status item to a thumbnail with open, share and save actions. Items live in a
     * static field so the nested listeners can look them up by the position they were given.
     */
    public static final class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static ArrayList<MediaItem> items;
        public Activity activity;

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
            if (viewHolder instanceof ImageHolder) {
                final ImageHolder imageHolder = (ImageHolder) viewHolder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // On R and above the path is a content URI string, so Glide loads it directly.
                    // Below R it is a file path and is wrapped in a File.
                    Glide.with(activity).load(items.get(position).path).into(imageHolder.thumbnail);
                } else {
                    Glide.with(activity).load(new File(items.get(position).path)).into(imageHolder.thumbnail);
                }
                // selectedSection and WD_Img_Act.listType are set before the viewer starts, and
                // the viewer receives the path and position as the "Pic" and "pos" extras.
                imageHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Main_Act.selectedSection = "WhatsApp";
                        WD_Img_Act.listType = 1;
                        activity.startActivity(new Intent(activity, WD_Img_Act.class).putExtra("Pic", items.get(position).path).putExtra("pos", position));
                    }
                });

                final String fileName = items.get(position).name;
                // The saved copy lives at Downloads/appFolderName/whatsAppImageFolderName/name.
                // The same path is rebuilt in SaveStatusCallback and in the below-R save.
                final File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName + "/" + Main_Act.whatsAppImageFolderName, fileName);
                file.exists();
                // Both branches set the visibility, so a recycled holder never keeps the previous
                // row's button state.
                if (file.exists()) {
                    imageHolder.saveButton.setVisibility(View.GONE);
                } else {
                    imageHolder.saveButton.setVisibility(View.VISIBLE);
                }
                imageHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ShareHelper.share(activity, items.get(position).path);
                    }
                });
                // Captures this row's position, name and holder, so the dialog and callback can
                // update this row's button.
                imageHolder.saveButton.setOnClickListener(new SaveClickListener(this, position, fileName, imageHolder));
            }
        }

        /**
         * Each new adapter replaces the static list that every listener reads.
         */
        public ImageAdapter(WhatsApp_Act statusActivity, ArrayList<MediaItem> statusItems) {
            items = statusItems;
            activity = statusActivity;
        }

        /**
         * Creates missing parent folders and an empty destination, then copies sourceFile.length()
         * bytes from offset 0 and asks the media scanner to index the new file. Any failure is
         * printed and reaches the caller; both channels are closed either way.
         */
        public static void copyFile(File sourceFile, File destFile, Activity activity) throws IOException {
            Objects.toString(sourceFile);
            Objects.toString(destFile);
            // Missing Downloads subfolders are created on the first save.
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }
            if (!destFile.exists()) {
                destFile.createNewFile();
            }
            // The source is opened before the try block. If opening the destination fails, the
            // finally block still closes the source.
            FileChannel source = new FileInputStream(sourceFile).getChannel();
            FileChannel destination = null;
            try {
                destination = new FileOutputStream(destFile).getChannel();
                // Copies from offset 0 for the source's length, so a 2048-byte image is requested
                // as 2048 bytes.
                destination.transferFrom(source, 0, sourceFile.length());
                // The broadcast asks the media scanner to index the new copy so it shows up in
                // galleries.
                Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                Uri contentUri = Uri.fromFile(destFile);
                mediaScanIntent.setData(contentUri);
                activity.sendBroadcast(mediaScanIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception is rethrown after being printed, so the below-R caller can delete
                // the destination file.
                throw e;
            } finally {
                source.close();
                if (destination != null) {
                    destination.close();
                }
            }

        }

        @Override
        public final int getItemCount() {
            // Reads the static list, which loadMedia can replace with a new one.
            return items.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same item_wp_pic layout, so viewType is never consulted.
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wp_pic, parent, false));
        }

        /**
         * Looks up the thumbnail, save and share views once per holder.
         */
        public final class ImageHolder extends RecyclerView.ViewHolder {
            public ImageView saveButton;
            public ImageView shareButton;
            public ImageView thumbnail;

            public ImageHolder(View itemView) {
                super(itemView);
                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                saveButton = (ImageView) itemView.findViewById(R.id.save);
                shareButton = (ImageView) itemView.findViewById(R.id.iv_share);
            }
        }


        /**
         * Saves the row it was created for. It holds the adapter for its activity and the holder
         * for the later button update.
         */
        public static final class SaveClickListener implements View.OnClickListener {
            public final ImageAdapter adapter;
            public final int position;
            public final String fileName;
            public final ImageHolder holder;

            public SaveClickListener(ImageAdapter adapter, int position, String fileName, ImageHolder holder) {
                this.adapter = adapter;
                this.position = position;
                this.fileName = fileName;
                this.holder = holder;
            }

            @Override
            public final void onClick(View v2) {
                // The confirmation dialog uses the adapter's activity as its context.
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.activity);
                builder.setTitle("Save Picture");
                builder.setMessage("Save this Picture File ?");
                // Only the positive button starts a save. The negative button just cancels the
                // dialog.
                builder.setPositiveButton("Save", new SaveDialogListener(this));
                CancelListener cancelListener = new CancelListener();
                builder.setNegativeButton("Cancle", cancelListener);
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            /**
             * Runs the save after confirmation, choosing the path by Android version.
             */
            public static final class SaveDialogListener implements DialogInterface.OnClickListener {

                public final SaveClickListener clickListener;

                /**
                 * Receives SaveStatusImageTask's completion and refreshes the save button by
                 * checking whether the destination file now exists.
                 */
                public static final class SaveStatusCallback implements DownloadHelper.SaveStatusImageTask.SaveCallback {
                    @Override
                    public final void onDone() {
                        // Uses the fileName that was stored when the row was bound, not a fresh
                        // lookup from items.
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName + "/" + Main_Act.whatsAppImageFolderName, dialogListener.clickListener.fileName);
                        file.exists();
                        if (file.exists()) {
                            dialogListener.clickListener.holder.saveButton.setVisibility(View.GONE);
                        } else {
                            dialogListener.clickListener.holder.saveButton.setVisibility(View.VISIBLE);
                        }

                    }

                    public final SaveDialogListener dialogListener;

                    public SaveStatusCallback(SaveDialogListener dialogListener) {
                        this.dialogListener = dialogListener;
                    }
                }

                @Override
                public final void onClick(DialogInterface dialog, int i) {
                    // From R on, the copy goes through SaveStatusImageTask with the content URI.
                    // Below R the file is copied directly, and an existing copy is refused with a
                    // toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        new DownloadHelper.SaveStatusImageTask(clickListener.adapter.activity, Uri.parse(ImageAdapter.items.get(clickListener.position).path), ImageAdapter.items.get(clickListener.position).name, new SaveStatusCallback(this)).execute();
                    } else {
                        // Name and source path are read from the static items at the stored
                        // position when the user confirms.
                        String name = ImageAdapter.items.get(clickListener.position).name;
                        String sb = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName +
                                File.separator + Main_Act.whatsAppImageFolderName +
                                File.separator + name;
                        if (new File(sb).exists()) {
                            Toast.makeText(clickListener.adapter.activity, "File Alrady Exits.", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                ImageAdapter adapter = clickListener.adapter;
                                File file = new File(ImageAdapter.items.get(clickListener.position).path);
                                File file2 = new File(sb);
                                // copyFile is static, so this call goes through the class and not
                                // the adapter instance.
                                adapter.copyFile(file, file2, clickListener.adapter.activity);
                                Toast.makeText(clickListener.adapter.activity, "Picture Saved Successfully.", Toast.LENGTH_SHORT).show();
                                // Rebinding every row makes onBindViewHolder find the new copy and
                                // hide this row's save button.
                                clickListener.adapter.notifyDataSetChanged();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed copy leaves no partial file that would pass for saved.
                                new File(sb).delete();
                            }
                        }
                        // Closes the dialog after either outcome on the below-R path.
                        dialog.cancel();
                    }

                }

                public SaveDialogListener(SaveClickListener clickListener) {
                    this.clickListener = clickListener;
                }
            }

            /**
             * Only closes the dialog; nothing is saved.
             */
            public static final class CancelListener implements DialogInterface.OnClickListener {
                @Override
                public final void onClick(DialogInterface dialog, int i) {
                    dialog.cancel();
                }
            }
        }
    }
}
