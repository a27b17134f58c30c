/*
 * Full-screen swipeable viewer over the static mediaItems list, with share and either save or
 * delete depending on listType. onCreate sets up an optional banner, picks the list, builds an
 * ImagePagerAdapter that reads that list on every call, and wires the buttons; onPageSelected then
 * keeps fileName, picPath, the title and the save button in step with the visible page. Saving
 * uses DownloadHelper.SaveStatusImageTask on API 30 and later, or copyFile before that. Deleting
 * on API 30 and later finds the picture's MediaStore id and calls requestDelete, whose answer
 * arrives in onActivityResult, which clears DownloadHelper.picDeletePending and closes the screen
 * on success; older versions confirm with a dialog and delete through DeleteFileListener.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.bumptech.glide.Glide;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ratedialog.DownloadHelper;

import util.ShareHelper;
import analytics.Analytics;
import ads.InterstitialManager;
import app.mediaview.DownloadedPicsFragment;
import app.mediaview.MediaItem;
import app.mediaview.PicBannerAdListener;
import app.mediaview.DeleteFileListener;
import app.mediaview.EmptyClickListener;

/**
 * Full-screen pager over mediaItems. listType is read in onCreate, so it must be set before this
 * screen starts. With 0 the pager uses DownloadHelper.downloadedPics and offers delete; with 1 it uses
 * WhatsAppImageFragment.ImageAdapter.items and offers save.
 */
public class WD_Img_Act extends AppCompatActivity {
    /**
     * Shows one page per mediaItems entry; its page listener tracks which picture is current.
     */
    public ViewPager pager;
    /**
     * Static, so the adapter and the page listener read whichever list onCreate last assigned.
     * onCreate stores a reference to an existing list, and getCount reads that list's size
     * directly.
     */
    public static  ArrayList<MediaItem> mediaItems = new ArrayList<>();
    public LinearLayout adsLayout;
    public ImagePagerAdapter imageAdapter;
    public ImageView  shareButton, downloadButton,deleteButton;
    public TextView titleText;
    /**
     * Name of the visible picture; the API 30 save uses it as the target name and to recheck the
     * saved file.
     */
    public String fileName;
    /**
     * Static, so a pre-API-30 delete tap can skip building a second dialog while one is still
     * showing.
     */
    public static AlertDialog deleteDialog;
    /**
     * A value other than 0 or 1 leaves mediaItems pointing at whatever list it held before, and
     * leaves the buttons as the layout sets them.
     */
    public static int listType;
    /**
     * Queried for the picture's id, and used as the base of the content Uri passed to
     * requestDelete.
     */
    public Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    /**
     * Picture acted on by save, share and delete. For listType 1, after a page change, it points
     * at the saved copy when one exists.
     */
    public  String picPath;
    public ImageView   swipeHint;
    /**
     * Starting page from the "pos" extra, 0 when absent; it must index into mediaItems, or the get
     * calls in onCreate throw.
     */
    public int position;
    /**
     * Holds the single content Uri handed to requestDelete.
     */
    public ArrayList selectedUris;
    public FrameLayout bannerText,bannerLayout;
    /**
     * Static, so onDestroy destroys it only when this screen built it.
     */
    public static AdView bannerAdView;
    /**
     * Creates missing parent folders and the target file, copies all of file into file2, then asks
     * the media scanner to index the copy. Any failure is printed here and rethrown to the
     * caller; both channels are closed either way.
     */
    public static void copyFile(File file, File file2,WD_Img_Act imageViewer) throws IOException {
        Objects.toString(file);
        Objects.toString(file2);
        // getParentFile() is null when file2's path has no parent directory, so file2 must be
        // given with its folder.
        if (!file2.getParentFile().exists()) {
            file2.getParentFile().mkdirs();
        }
        if (!file2.exists()) {
            file2.createNewFile();
        }
        // Opened before the outer try, so a missing source throws FileNotFoundException straight
        // to the caller, without the printout and with nothing to close.
        FileChannel sourceChannel = new FileInputStream(file).getChannel();
        try {
            FileChannel targetChannel = new FileOutputStream(file2).getChannel();
            try {
                // Writes up to file.length() bytes from the source into the target starting at
                // offset 0.
                targetChannel.transferFrom(sourceChannel, 0, file.length());
                // Let the media scanner pick up the copied picture
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                intent.setData(Uri.fromFile(file2));
                // imageViewer serves only as the Context that sends this broadcast.
                imageViewer.sendBroadcast(intent);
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
            sourceChannel.close();
        }
    }
    @Override
    public final void onCreate(Bundle bundle) {
        // Runs before super.onCreate and setContentView, so whatever it changes on this context is
        // in place before the layout inflates.
        DownloadHelper.setLanguage(this, DownloadHelper.getLanguage(this));
        super.onCreate(bundle);
        setContentView(R.layout.act_showimage);
        bannerText = findViewById(R.id.banner_txt);
        bannerLayout = findViewById(R.id.ll_banner);
        adsLayout = findViewById(R.id.lay_ads);
        // The banner is built only when imageViewerBannerOn is "yes"; the 70 below is its maximum height in
        // dp.
        if (DownloadHelper.imageViewerBannerOn.equals("yes")) {
            adsLayout.setVisibility(View.VISIBLE);
            String adUnitId = DownloadHelper.imageViewerBannerAdUnit;
            (bannerAdView = new AdView(this)).setAdUnitId(adUnitId);
            Display defaultDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            defaultDisplay.getMetrics(metrics);
            // Banner width in dp
            int adWidth = (int) (metrics.widthPixels / metrics.density);
            // For example, a 1080-pixel-wide screen at density 2.625 gives 411.43, truncated to
            // 411, so the banner asks for 411 dp by at most 70 dp.
            bannerAdView.setAdSize(AdSize.getInlineAdaptiveBannerAdSize(adWidth, 70));
            Bundle extras = new Bundle();
            // The content rating cap comes from DownloadHelper.adContentRating and reaches the ad
            // request through the AdMob adapter's extras bundle.
            extras.putString("max_ad_content_rating_v2", DownloadHelper.adContentRating);
            AdRequest request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            bannerAdView.loadAd(request);
            bannerAdView.setAdListener(new PicBannerAdListener(bannerText, bannerLayout));
        } else {
            adsLayout.setVisibility(View.GONE);
        }
        // This placement key differs from the one used on back press.
        InterstitialManager.show(this, "wd_img_onCreat");
        Intent intent = getIntent();
        // Replaced further down by the path of the item at position, so this extra itself never
        // reaches save, share or delete.
        picPath = intent.getStringExtra("Pic");
        position = intent.getIntExtra("pos", 0);
        swipeHint = findViewById(R.id.iv_swipe);
        // The swipe hint shows only while swipeHintShown is 0. swipeupAnimation sets it to 1, so
        // later openings skip the hint.
        if (Main_Act.swipeHintShown == 0) {
            swipeHint.setVisibility(View.VISIBLE);
            swipeupAnimation(swipeHint);
        }
        else {
            swipeHint.setVisibility(View.GONE);
        }
        deleteButton = findViewById(R.id.iv_delete);
        shareButton = findViewById(R.id.iv_share);
        downloadButton = findViewById(R.id.iv_down);
        // listType decides both the list and which of download and delete is shown; share is shown
        // for either.
        if (listType == 0) {
            mediaItems = DownloadHelper.downloadedPics;
            downloadButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        } else if (listType == 1) {
            mediaItems = WhatsAppImageFragment.ImageAdapter.items;
            // For an item named a.jpg, the checked path is
            // Downloads/appFolderName/whatsAppImageFolderName/a.jpg.
            File savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName + "/" + Main_Act.whatsAppImageFolderName + "/" + mediaItems.get(position).name);
            savedFile.exists();
            deleteButton.setVisibility(View.GONE);
            if (savedFile.exists()) {
                downloadButton.setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
            }

        }
        // For listType 1 this is the item's own path even when a saved copy exists; only
        // onPageSelected swaps in the copy's path.
        picPath = mediaItems.get(position).path;
        // The adapter reads mediaItems on every call, so the list has to be chosen before the
        // pager receives the adapter below.
        imageAdapter = new ImagePagerAdapter(this);
        titleText = (TextView) findViewById(R.id.tv_title11);
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WD_Img_Act.this.onBackPressed();
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                WD_Img_Act imageViewer = WD_Img_Act.this;
                final File[] fileArr = new File[1];
                // Captured when the download button is pressed. The pre-API-30 branch copies this
                // file, while the API 30 branch rereads picPath when Save is pressed.
                fileArr[0] = new File(imageViewer.picPath);
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(WD_Img_Act.this);
                builder.setTitle("Save Picture");
                builder.setMessage("Save this Picture File ?");
                DialogInterface.OnClickListener saveClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        // Set before either branch runs, so it is true even when the save fails or
                        // the file already exists.
                        DownloadedPicsFragment.refreshOnResume  = true;
                        // From API 30 the picture is saved through SaveStatusImageTask with a Uri
                        // parsed from picPath, and the button is rechecked when the task finishes.
                        // Older versions copy the file directly.
                        if (Build.VERSION.SDK_INT >= 30) {
                            // fileName is the visible page's name when Save is pressed; onDone
                            // looks for a file of that name in the target folder to decide the
                            // button's visibility.
                            new  DownloadHelper.SaveStatusImageTask(WD_Img_Act.this, Uri.parse(imageViewer.picPath), WD_Img_Act.this.fileName, new DownloadHelper.SaveStatusImageTask.SaveCallback() {
                                @Override
                                public void onDone() {
                                    File savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName + "/" + Main_Act.whatsAppImageFolderName, WD_Img_Act.this.fileName);
                                    savedFile.exists();
                                    if (savedFile.exists()) {
                                        WD_Img_Act.this.downloadButton.setVisibility(View.GONE);
                                    } else {
                                        WD_Img_Act.this.downloadButton.setVisibility(View.VISIBLE);

                                    }
                                }
                            }).execute(new String[0]);
                        } else {
                            String file = fileArr[0].toString();
                            String name = fileArr[0].getName().toString();
                            fileArr[0] = new File(file);
                            // Keeps the source file's own name, whereas the API 30 branch names
                            // the file after fileName.
                            String targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName + File.separator + Main_Act.whatsAppImageFolderName + File.separator + name;
                            // An existing file of that name is never overwritten; the user gets
                            // only a toast.
                            if (new File(targetPath).exists()) {
                                Toast.makeText(WD_Img_Act.this, "File Already Exits.", Toast.LENGTH_SHORT).show();
                            } else {
                                try {
                                    WD_Img_Act.copyFile(fileArr[0], new File(targetPath), WD_Img_Act.this);
                                    Toast.makeText(WD_Img_Act.this, "Picture Saved Successfully.", Toast.LENGTH_SHORT).show();
                                    WD_Img_Act.this.downloadButton.setVisibility(View.GONE);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // A failed copy leaves no partial file that would pass for saved.
                                    new File(targetPath).delete();
                                }
                            }
                            // Cancelled only in this branch; a positive button of an AlertDialog
                            // closes the dialog on its own either way.
                            dialogInterface.cancel();
                        }
                    }
                };
                builder.setPositiveButton("Save", saveClickListener);
                CancelClickListener cancelClickListener = new CancelClickListener();
                builder.setNegativeButton("Cancle", cancelClickListener);
                builder.create().show();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        pager = viewPager;
        viewPager.setAdapter(this.imageAdapter);
        // Set before the page listener is added below, so the first page never fires
        // onPageSelected, and the next two lines fill in the title and fileName themselves.
        pager.setCurrentItem(position);
        titleText.setText(mediaItems.get(position).name);
        fileName = mediaItems.get(position).name;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public final void onPageScrollStateChanged(int state) {
            }
            @Override
            public final void onPageSelected(int i) {
                WD_Img_Act.this.fileName = mediaItems.get(i).name;
                titleText.setText(WD_Img_Act.this.fileName);
                WD_Img_Act.this.picPath = mediaItems.get(i).path;
                // Only listType 1 rechecks for a saved copy; for listType 0 the download button
                // stays hidden.
                if (listType == 1) {
                    File savedFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + Main_Act.appFolderName + "/" + Main_Act.whatsAppImageFolderName + "/" + mediaItems.get(i).name);
                    savedFile.exists();
                    if (savedFile.exists()) {
                        // Once the picture is saved, share acts on the downloaded copy rather than
                        // the source path.
                        WD_Img_Act.this.picPath = savedFile.getAbsolutePath();
                        WD_Img_Act.this.downloadButton.setVisibility(View.GONE);
                    } else {
                        WD_Img_Act.this.downloadButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // From API 30 the delete goes through a user-confirmed MediaStore request built in
                // requestDelete; older versions confirm in an app dialog and delete through
                // DeleteFileListener.
                if (Build.VERSION.SDK_INT >= 30) {
                    WD_Img_Act imageViewer = WD_Img_Act.this;
                    String str = imageViewer.picPath;
                    String[] strArr = {MediaStore.Images.ImageColumns._ID};
                    String dataColumn = MediaStore.Images.ImageColumns.DATA;
                    // Matches only rows whose DATA column equals picPath exactly. A path stored in
                    // another form finds no row, moveToFirst is false, and nothing happens.
                    String selectionClause = dataColumn + "= ?";
                    String[] strArr2 = {str};
                    Cursor cursor = null;
                    try {

                        // Look up the media store id of the picture to request its deletion
                        cursor = imageViewer.getContentResolver().query(imageUri, strArr, selectionClause, strArr2, null);
                        // A null cursor throws here; that failure, like any other in this block,
                        // is only printed, and the user sees no message.
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                        if (cursor.moveToFirst()) {
                            Uri withAppendedPath = Uri.withAppendedPath(imageUri, String.valueOf(cursor.getInt(columnIndex)));
                            selectedUris = new ArrayList();
                            selectedUris.add(withAppendedPath);
                            // Set before the request is sent; onActivityResult clears it when the
                            // answer comes back.
                            DownloadHelper.picDeletePending = true;
                            imageViewer.requestDelete(imageViewer, selectedUris);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    WD_Img_Act imageViewer = WD_Img_Act.this;
                    String imagePath = imageViewer.picPath;
                    imageViewer.pager.getCurrentItem();
                    // A second tap while the static dialog is still showing does nothing.
                    if (deleteDialog == null || !deleteDialog.isShowing()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(imageViewer);
                        builder.setTitle("Delete");
                        builder.setMessage("Selected Picture will also be deleted from Gallery.");
                        builder.setPositiveButton("Delete",
                                new DeleteFileListener(imageViewer, imagePath));
                        builder.setNegativeButton("Cancel", new EmptyClickListener());
                        deleteDialog = builder.create();
                        deleteDialog.show();
                    }
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // For listType 1 this can be the saved copy's path, set in onPageSelected.
                ShareHelper.share(WD_Img_Act.this, WD_Img_Act.this.picPath);
            }
        });
        // The event name carries Main_Act.selectedSection as a suffix.
        Analytics.logEvent(MyApplication.analytics, "VP_WD_Img_Act_" + Main_Act.selectedSection);
    }

    /**
     * Sets swipeHintShown to 1 so later openings skip the hint. The hint plays three times, then
     * HideOnAnimationEndListener hides it.
     */
    public void swipeupAnimation(View view) {
        Main_Act.swipeHintShown = 1;
        Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right);
        view.startAnimation(loadAnimation);
        loadAnimation.setRepeatCount(2);
        loadAnimation.setAnimationListener(new HideOnAnimationEndListener(view));
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The static banner would keep this finished screen alive; a newer screen's banner is left
        // alone.
        if (bannerAdView != null && bannerAdView.getContext() == this) {
            bannerAdView.destroy();
            bannerAdView = null;
        }
    }

    @Override
    public final void onBackPressed() {
        // super runs first, so the interstitial is requested while this screen is already
        // finishing.
        super.onBackPressed();
        InterstitialManager.show(this, "WD_Img_Act_Back");

    }
    /**
     * isViewFromObject and destroyItem cast each page root, so the root view of item_show_pic must be a
     * LinearLayout.
     */
    public final class ImagePagerAdapter extends PagerAdapter {
        /**
         * Context that Glide binds each page's image load to.
         */
        public Context context;
        public LayoutInflater inflater;

        // Whether the page view belongs to the given object
        @Override
        public final boolean isViewFromObject(View view, Object obj) {
            // Each page is keyed by its own root view, which instantiateItem returns.
            return view == ((LinearLayout) obj);
        }

        public ImagePagerAdapter(Context context2) {
            context = context2;
            inflater = (LayoutInflater) context2.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        // Page count
        @Override
        public final int getCount() {
            // Reads the static list on every call, so the count follows whichever list mediaItems
            // points to at that moment.
            return mediaItems.size();
        }

        // Creates the page for the given position
        @Override
        public final Object instantiateItem(ViewGroup viewGroup, int i) {
            // Inflated without attaching, then added to the container by hand, so the same view
            // can also be returned as the page key.
            View inflate = inflater.inflate(R.layout.item_show_pic, viewGroup, false);
            // Glide loads the picture at the item's path into this page's image view,
            // asynchronously.
            Glide.with(context).load(mediaItems.get(i).path).into((ImageView) inflate.findViewById(R.id.imageView));
            viewGroup.addView(inflate);
            return inflate;
        }

        // Removes a page
        @Override
        public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Removes the view that instantiateItem returned as this page's key.
            viewGroup.removeView((LinearLayout) obj);
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This screen's own delete request is answered here, so its pending flag is cleared.
        if (requestCode == DownloadHelper.deleteRequestCode) {
            DownloadHelper.picDeletePending = false;
        }
        // On success the downloaded pictures list is flagged for refresh and the viewer closes; a
        // refusal leaves the screen open.
        if (resultCode == RESULT_OK && requestCode == DownloadHelper.deleteRequestCode) {
            DownloadedPicsFragment.refreshOnResume = true;
            Toast.makeText(this, "Delete Successfully", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    /**
     * MediaStore.createDeleteRequest exists only from API 30, so older devices get no request
     * here. The outcome arrives in onActivityResult with request code DownloadHelper.deleteRequestCode.
     */
    public final void requestDelete(WD_Img_Act activity, List uris) {
        if (Build.VERSION.SDK_INT >= 30) {
            // uris holds the single Uri built in the delete click.
            PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(activity.getContentResolver(), uris);
            try {
                // Shows the system confirmation. A SendIntentException is only printed, and
                // picDeletePending stays set, since it was set before this call.
                startIntentSenderForResult(createDeleteRequest.getIntentSender(), DownloadHelper.deleteRequestCode, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }
}
