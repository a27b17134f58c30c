/*
 * Lists the image files in the app's downloads image folder as a three-column grid, newest first,
 * and lets the user open, share or delete each one. loadPictures rebuilds the list from disk. It
 * runs when the view is created, on resume when refreshOnResume is set, and in onActivityResult.
 * Each load that finds pictures publishes the count and a copy of the list through DownloadHelper
 * and posts a message to Download_Act.handler. PicAdapter binds each MediaItem to a card. Below
 * Android 11 a delete goes through a confirmation dialog and PicDeleteListener. From Android 11
 * on, the file's MediaStore row is looked up and the system is asked to confirm the delete.
 */
package app.mediaview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.Download_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.CancelClickListener;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WD_Img_Act;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ratedialog.DownloadHelper;
import util.ShareHelper;

public class DownloadedPicsFragment extends Fragment {
    /**
     * Static, so only one delete dialog is opened at a time; a tap while one is showing is
     * ignored.
     */
    public static AlertDialog deleteDialog;
    /**
     * When true, the next onResume clears it and reloads once.
     */
    public static boolean refreshOnResume = false;
    public TextView emptyView;
    /**
     * MediaStore images collection, used from Android 11 on to find a file's row by path and build
     * its content uri.
     */
    public Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Replaced on every load; the adapter built in loadPictures holds this same list object.
     */
    public ArrayList<MediaItem> pictures = new ArrayList<>();
    public RecyclerView picList;
    /**
     * Holds the single content uri handed to the system delete request.
     */
    public ArrayList pendingUris;

    /**
     * Must run after emptyView and picList are bound, because it writes to both. A missing or
     * unreadable folder gives an empty list and the empty state.
     */
    public final void loadPictures() {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName + "/" + Main_Act.whatsAppImageFolderName);
        ArrayList<MediaItem> arrayList = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, which falls through to
        // the empty state.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            Arrays.sort(listFiles, new LastModifiedDescComparator());
            for (File imageFile : listFiles) {
                // Only names ending exactly in .jpg, .JPG, .png, .PNG, .jpeg or .JPEG are kept;
                // for example photo.Jpg is skipped.
                if (imageFile.exists() && ((imageFile.getName().endsWith(".jpg") || imageFile.getName().endsWith(".JPG") || imageFile.getName().endsWith(".png") || imageFile.getName().endsWith(".PNG") || imageFile.getName().endsWith(".jpeg") || imageFile.getName().endsWith(".JPEG")) && !arrayList.contains(imageFile))) {
                    MediaItem mediaItem = new MediaItem();
                    mediaItem.path = imageFile.getAbsolutePath();
                    mediaItem.name = imageFile.getName();
                    arrayList.add(mediaItem);
                }
            }
        }
        this.pictures = arrayList;
        // Empty: show the no-images text and hide the grid; the published count, the copied list
        // and the previous adapter are left as they were.
        if (arrayList.isEmpty()) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.picList.setVisibility(View.GONE);
            this.emptyView.setText(getResources().getString(R.string.wp_no_img));
            return;
        }
        // Publishes the count, then posts message what=1 to Download_Act.handler.
        DownloadHelper.downloadedPicCount = this.pictures.size();
        Message message = new Message();
        message.what = 1;
        Download_Act.handler.sendMessage(message);
        this.picList.setVisibility(View.VISIBLE);
        this.emptyView.setVisibility(View.GONE);
        // downloadedPics gets its own copy; PicDeleteListener removes deleted entries from both lists.
        ArrayList<MediaItem> adList = new ArrayList<>();
        DownloadHelper.downloadedPics = adList;
        adList.addAll(this.pictures);
        // The adapter holds pictures itself, not a copy, so removals made through the adapter also
        // change this fragment's list.
        PicAdapter picAdapter = new PicAdapter(this.pictures, Download_Act.instance);
        this.picList.setAdapter(picAdapter);
    }

    /**
     * Reloads from disk on every result, so the grid reflects whichever files remain.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Toast.makeText(getActivity(), "Delete Successfully", Toast.LENGTH_SHORT).show();
        loadPictures();
    }

    /**
     * Registers this fragment in DownloadHelper.downloadedPicsTab and binds the empty text and
     * grid before the first load, which needs both.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate((int) R.layout.frg_video_pic, viewGroup, false);
        DownloadHelper.downloadedPicsTab = this;
        TextView textView = (TextView) inflate.findViewById(R.id.tv_no);
        this.emptyView = textView;
        RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.pv_recyclerView);
        this.picList = recyclerView;
        Download_Act act = Download_Act.instance;
        // Three columns, with Download_Act.instance as the context.
        this.picList.setLayoutManager(new GridLayoutManager(act, 3));
        loadPictures();
        return inflate;
    }

    /**
     * The flag is cleared before loading, so one request gives one reload.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshOnResume = false;
            loadPictures();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    /**
     * Binds MediaItem entries to cards with a thumbnail, a name, and share and delete buttons;
     * items is the list passed in.
     */
    public final class PicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Activity activity;
        public ArrayList<MediaItem> items;

        public PicAdapter(ArrayList<MediaItem> arrayList, Download_Act downloadsActivity) {
            this.items = arrayList;
            this.activity = downloadsActivity;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            return new PicViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dl_pic, parent, false));
        }

        /**
         * Android 11 and later only: asks the user to confirm deleting the given MediaStore uris,
         * with request code DownloadHelper.deleteRequestCode. Below Android 11 it does nothing.
         */
        public final void startDeleteRequest(Activity callerActivity, List<Uri> list) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(callerActivity.getContentResolver(), list);
                try {
                    // The request is started from the fragment's host activity rather than
                    // callerActivity, so the result is delivered to that activity.
                    DownloadedPicsFragment.this.getActivity().startIntentSenderForResult(createDeleteRequest.getIntentSender(), DownloadHelper.deleteRequestCode, (Intent) null, 0, 0, 0);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Each click handler captures the bound position i and indexes items with it when clicked.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof PicViewHolder) {
                PicViewHolder picViewHolder = (PicViewHolder) holder;
                picViewHolder.titleView.setText(this.items.get(i).name);
                // Glide loads the thumbnail from the file path into the card image.
                Glide.with(this.activity).load(this.items.get(i).path).into(picViewHolder.thumbView);
                picViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Sets the static selectedSection and listType before opening WD_Img_Act,
                        // with the extra pos set to this position.
                        Main_Act.selectedSection = "Download";
                        WD_Img_Act.listType = 0;
                        PicAdapter.this.activity.startActivity(new Intent(PicAdapter.this.activity, WD_Img_Act.class).putExtra("pos", i));
                    }
                });
                picViewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        PicAdapter picAdapter = PicAdapter.this;
                        ShareHelper.share(picAdapter.activity, picAdapter.items.get(i).path);
                    }
                });
                picViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // Below Android 11 the app deletes the file itself after a confirmation
                        // dialog.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                            PicAdapter picAdapter = PicAdapter.this;
                            String path = picAdapter.items.get(i).path;
                            String name = PicAdapter.this.items.get(i).name;
                            int position = i;
                            AlertDialog dialog = DownloadedPicsFragment.deleteDialog;
                            // A dialog that is already showing blocks a second one.
                            if (dialog == null || !dialog.isShowing()) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(picAdapter.activity);
                                builder.setTitle((CharSequence) name);
                                builder.setMessage((CharSequence) "Selected Picture will also be deleted from Gallery.");
                                // PicDeleteListener receives the path and position captured at
                                // bind time.
                                builder.setPositiveButton((CharSequence) "Delete", (DialogInterface.OnClickListener) new PicDeleteListener(picAdapter, path, position));
                                builder.setNegativeButton((CharSequence) "Cancel", (DialogInterface.OnClickListener) new CancelClickListener());
                                DownloadedPicsFragment.deleteDialog = builder.create();
                                DownloadedPicsFragment.deleteDialog.show();
                            }
                        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            // From Android 11 on, find the MediaStore row whose _data column
                            // equals the file path, then ask the system to delete it by content
                            // uri.
                            File file = new File(PicAdapter.this.items.get(i).path);
                            Cursor query = null;
                            // Any Exception, including a null cursor, is printed and swallowed.
                            // Another Throwable closes the cursor and is rethrown. In the normal
                            // and caught paths the cursor is closed after the try.
                            try {
                                ContentResolver contentResolver = PicAdapter.this.activity.getContentResolver();
                                query = contentResolver.query(DownloadedPicsFragment.this.mediaUri, new String[]{"_id"}, "_data= ?", new String[]{file.getAbsolutePath()}, (String) null);
                                int columnIndex = query.getColumnIndex("_id");
                                // No matching row means no delete request is made.
                                if (query.moveToFirst()) {
                                    Uri withAppendedPath = Uri.withAppendedPath(DownloadedPicsFragment.this.mediaUri, String.valueOf(query.getInt(columnIndex)));
                                    DownloadedPicsFragment.this.pendingUris = new ArrayList();
                                    DownloadedPicsFragment.this.pendingUris.add(withAppendedPath);
                                    // The DownloadHelper flag is set before the request is
                                    // started.
                                    DownloadHelper.picDeletePending = true;
                                    PicAdapter picAdapter = PicAdapter.this;
                                    picAdapter.startDeleteRequest(picAdapter.activity, DownloadedPicsFragment.this.pendingUris);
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
            }
        }

        @Override
        public final int getItemCount() {
            return this.items.size();
        }

        /**
         * Looks up the card, name, thumbnail, share and delete views in item_dl_pic.
         */
        public final class PicViewHolder extends RecyclerView.ViewHolder {
            public CardView cardView;
            public ImageView deleteButton;
            public ImageView shareButton;
            public TextView titleView;
            public ImageView thumbView;

            public PicViewHolder(View view) {
                super(view);
                this.cardView = (CardView) view.findViewById(R.id.dwp_crd);
                this.titleView = (TextView) view.findViewById(R.id.tv_name);
                this.thumbView = (ImageView) view.findViewById(R.id.thumbnail);
                ImageView moreButton = (ImageView) view.findViewById(R.id.more);
                this.shareButton = (ImageView) view.findViewById(R.id.iv_dwshare);
                this.deleteButton = (ImageView) view.findViewById(R.id.iv_dwdelete);
            }
        }
    }
}
