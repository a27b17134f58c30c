/*
 * Lists the videos in AppData.instance.videos, narrows that list as the search text changes, and
 * deletes a video when the adapter calls back through FileDeleter. On API 30 and above, a delete
 * goes through a MediaStore delete request, and the answer comes back in onActivityResult under
 * DELETE_RESULT_CODE. For that reason the chosen path waits in the static currentVideoPath and is
 * also saved with the instance state. Below API 30, a ConfirmDialog asks first and its positive
 * callback does the delete. After a successful delete, the item is removed from favorites and from
 * the list, the adapter is reset, and the static flags on AllVideosFragment and FolderListFragment
 * are set.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import util.FavoriteStore;

import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.click.SearchAdListener;
import app.click.ServiceBoundActivity;
import app.video.DismissListener;
import app.video.FolderListFragment;
import app.video.AllVideosFragment;
import app.video.ui.SimpleVideoAdapter;

import com.zennotix.musicvideoplayer.hdmediaplayer.CustomeView.WC_Linear;
import com.zennotix.musicvideoplayer.hdmediaplayer.MyApplication;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import ads.InterstitialManager;

import analytics.Analytics;

import ratedialog.AppData;
import ratedialog.DownloadHelper;

import dialog.ConfirmDialog;

import callback.FileDeleter;

import model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as the search box listener, the list's touch listener and the adapter's delete callback all
 * at once.
 */
public class Search_Act extends ServiceBoundActivity implements SearchView.OnQueryTextListener, View.OnTouchListener , FileDeleter {

    /**
     * Receives either the filtered results or the full videoList after a delete.
     */
    public SimpleVideoAdapter adapter;

    public InputMethodManager inputMethodManager;

    /**
     * After onCreate this is the same list object as AppData.instance.videos, so removing an item
     * here also removes it from that shared list.
     */
    public ArrayList<VideoItem> videoList = new ArrayList<>();

    /**
     * Static, so it holds the banner of the most recently created instance.
     */
    public static AdView adView;
    public FrameLayout bannerLayout, bannerTxtLayout;
    public LinearLayout adLayout;
    public SearchView searchView;
    public EditText searchEditText;
    /**
     * Path of the video being deleted, set in deleteVideo and read back in onActivityResult after
     * the system dialog returns. It is static and also written to the saved state.
     */
    public static String currentVideoPath;

    /**
     * Request code that ties the startIntentSenderForResult call in deleteVideo to the check in
     * onActivityResult.
     */
    final int DELETE_RESULT_CODE = 1001;




    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // A delete the system was still asking about when the process was killed keeps its path.
        if (bundle != null) {
            currentVideoPath = bundle.getString("currentVideoPath");
        }
        // Runs before setContentView, so the stored language is applied before the layout is
        // inflated.
        DownloadHelper.setLanguage(this, DownloadHelper.getLanguage(this));
        setContentView(R.layout.act_search);
        bannerTxtLayout = findViewById(R.id.banner_txt);
        bannerLayout = findViewById(R.id.ll_banner);
        adLayout = findViewById(R.id.lay_ads);


        // The banner is loaded only when searchBannerOn is exactly "yes"; any other value hides the
        // whole ad area.
        if (DownloadHelper.searchBannerOn.equals("yes")) {
            adLayout.setVisibility(View.VISIBLE);


            String adUnitId = DownloadHelper.searchBannerAdUnit;
            FrameLayout bannerTxtLayout = this.bannerTxtLayout;
            FrameLayout bannerLayout = this.bannerLayout;

            adView = new AdView(this);
            adView.setAdUnitId(adUnitId);
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // Screen width converted to dp for the adaptive banner: 1080 px at density 3.0 gives
            // 360 dp, and the banner may be up to 110 dp tall.
            int i = (int) (displayMetrics.widthPixels / displayMetrics.density);
            AdSize inlineAdaptiveBannerAdSize = AdSize.getInlineAdaptiveBannerAdSize(i, 110);
            adView.setAdSize(inlineAdaptiveBannerAdSize);
            Bundle adExtras = new Bundle();
            String str = DownloadHelper.adContentRating;
            // Network extra that limits the maximum ad content rating to adContentRating.
            adExtras.putString("max_ad_content_rating_v2", str);
            AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, adExtras).build();
            adView.loadAd(adRequest);
            // Both banner containers are handed to SearchAdListener, which is attached after
            // loadAd has been called.
            adView.setAdListener(new SearchAdListener(bannerTxtLayout, bannerLayout));


        } else {
            adLayout.setVisibility(View.GONE);
        }

        InterstitialManager.show(this, "conveter_onCreat");


        videoList = new ArrayList<>();
        // This replaces the empty list from the line above with the shared list itself, not a
        // copy.
        videoList = AppData.instance.videos;

        // Kept so that onTouch can hide the keyboard.
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        ((ImageView) findViewById(R.id.backImg)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Search_Act.this.onBackClick(view);
            }
        });

        this.searchView = (SearchView) findViewById(R.id.mSearchView);
        // The SearchView's own inner text field, looked up by its framework id so that its text
        // and hint can be turned white.
        EditText editText = (EditText) this.searchView.findViewById(R.id.search_src_text);
        this.searchEditText = editText;
        editText.setTextColor(getResources().getColor(R.color.white));
        this.searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        this.searchView.setQueryHint(Html.fromHtml("<font color = #FFFFFF>Search..</font>"));
        this.searchView.setOnQueryTextListener(this);
        // Not iconified, so the text field is open as soon as the screen shows.
        this.searchView.setIconified(false);
        this.searchView.setIconifiedByDefault(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WC_Linear());
        // The adapter starts with the full list, so everything shows before anything is typed.
        SimpleVideoAdapter videoAdapter = new SimpleVideoAdapter(this, videoList);
        this.adapter = videoAdapter;
        // Makes this activity the adapter's FileDeleter, which is how deleteVideo is reached from
        // the list.
        videoAdapter.deleter = this;
        recyclerView.setAdapter(this.adapter);
        // Touching the list runs onTouch, which closes the keyboard.
        recyclerView.setOnTouchListener(this);



        Analytics.logEvent(MyApplication.analytics, "VP_Search_Act");
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Pressing submit filters exactly the way typing does.
        return onQueryTextChange(query);
    }

    /**
     * Shows the videos whose title contains the text, ignoring case; empty text shows them all.
     */
    @Override
    public final boolean onQueryTextChange(String newText) {
        // A fresh list is built on every change, so videoList itself is never narrowed: typing
        // "abc" keeps a title such as "My ABC Clip".
        ArrayList<VideoItem> filtered = new ArrayList<>();
        for (VideoItem videoItem : videoList) {
            if (videoItem.title.toLowerCase().contains(newText.toLowerCase())) {
                filtered.add(videoItem);
            }
        }
        // Returning true tells the SearchView the change has been handled.
        adapter.setItems(filtered);
        return true;
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same key that onCreate reads back when the activity is recreated.
        bundle.putString("currentVideoPath", currentVideoPath);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Read into a local first, so the null check and the use apply to the same object.
        SearchView searchView = this.searchView;
        if (searchView != null) {
            InputMethodManager inputMethodManager = this.inputMethodManager;
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
            this.searchView.clearFocus();
        }
        // Returning false leaves the touch unconsumed, so the RecyclerView still scrolls and
        // handles taps.
        return false;
    }

    @Override
    public final void deleteVideo(final VideoItem videoItem) {


        // Set before branching, because on API 30 and above the delete finishes later in
        // onActivityResult, which reads only this field.
        currentVideoPath = videoItem.path;
        if (Build.VERSION.SDK_INT >= 30) {
            // Scoped storage: ask the user to confirm the deletion through MediaStore
            String absolutePath = currentVideoPath;
            ArrayList<Uri> uriArrayList = new ArrayList<>();
            String[] strArr = new String[]{"_id"};
            int columnIndex;
            String id;
            String[] selectionargs = new String[]{absolutePath};
            Cursor cursor = null;
            try {
                // Looks up the MediaStore row whose _data column equals the file path. A null
                // cursor throws on the next line and ends in the catch below, with nothing
                // deleted.
                cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, strArr, "_data= ?", selectionargs, null);
                columnIndex = cursor.getColumnIndex("_id");
                cursor.moveToFirst();
                // When a row is found, its _id becomes a content URI such as
                // EXTERNAL_CONTENT_URI/42, the single entry in the delete request.
                if (cursor.moveToFirst()) {
                    cursor.getInt(columnIndex);
                    cursor.toString();
                    id = String.valueOf(cursor.getInt(columnIndex));
                    uriArrayList.add(Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id));
                    if (Build.VERSION.SDK_INT >= 30) {
                        // The returned PendingIntent opens the system's delete confirmation. The
                        // list and favorites are updated only when its result arrives in
                        // onActivityResult.
                        PendingIntent createDeleteRequest = MediaStore.createDeleteRequest(getContentResolver(), uriArrayList);
                        try {
                            startIntentSenderForResult(createDeleteRequest.getIntentSender(), DELETE_RESULT_CODE,
                                    null, 0,
                                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) ? PendingIntent.FLAG_IMMUTABLE : 0,
                                    0);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // When no row matches, getOrInsertVideoUri adds one for an existing file so
                    // that there is an _id to delete by. This path does not update the list, the
                    // favorites or the flags.
                    Uri contentUri = getOrInsertVideoUri(this, new File(currentVideoPath));
                    String videoIdByPath = getVideoIdByPath(this, new File(currentVideoPath));
                    getContentResolver().delete(contentUri, "_id = ?", new String[]{videoIdByPath});
                }
            } catch (Exception e2) {
                e2.getMessage();
                e2.printStackTrace();
            } finally {
                // The cursor is closed whether the lookup, the request or the delete succeeded or
                // failed.
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else {
            // Below API 30, nothing is deleted until the user confirms in this dialog.
            ConfirmDialog.ConfirmDialogBuilder builder = new ConfirmDialog.ConfirmDialogBuilder(this);
            builder.title = getString(R.string.delete_video);
            // The message is the confirm string followed by the video's name and " ?".
            builder.message = getString(R.string.confirm) + " " + videoItem.name + " ?";
            builder.positiveText = getString(R.string.confirm_delete);
            builder.negativeText = getString(R.string.confirm_cancel);
            builder.onPositive = new ConfirmDialog.ConfirmListener() {
                @Override
                public final void onButtonClick(ConfirmDialog confirmDialog) {
                    // API 29 deletes through MediaStore instead of File.delete.
                    if (Build.VERSION.SDK_INT >= 29) {
                        VideoItem deletedVideo = videoItem;
                        String videoItemPath = deletedVideo.path;
                        File file = new File(videoItemPath);
                        file.toString();
                        String[] selectionargs = new String[]{file.getAbsolutePath()};
                        ContentResolver contentResolver = getContentResolver();

                        // The Files table of the external volume holds every media type, so
                        // matching on _data removes the row whatever kind of media it is.
                        Uri contentUri = MediaStore.Files.getContentUri("external");
                        contentUri.toString();
                        contentResolver.delete(contentUri, "_data=?", selectionargs);
                        file.toString();
                        File file2 = new File(file.toString());
                        file2.toString();
                        file2.exists();
                        if (file2.exists()) {
                            // One retry when the first delete leaves the file in place.
                            contentResolver.delete(contentUri, "_data=?", selectionargs);
                        }
                        // Nothing else changes while the file is still on disk.
                        if (file2.exists()) {
                            return;
                        }
                        // Removes only the first favorite whose path matches ignoring case, then
                        // stops.
                        if (FavoriteStore.getFavorites(Search_Act.this) != null) {
                            for (int i = 0; i < FavoriteStore.getFavorites(Search_Act.this).size(); i++) {
                                if (((VideoItem) FavoriteStore.getFavorites(Search_Act.this).get(i)).path.equalsIgnoreCase(videoItemPath)) {
                                    FavoriteStore.removeFavorite(i, Search_Act.this);
                                    break;
                                }
                            }
                        }
                        // Paths here must match exactly, unlike the case-insensitive favorites
                        // check.
                        for (int listIndex = 0; listIndex < videoList.size(); listIndex++) {
                            if (videoItemPath.equals(videoList.get(listIndex).path)) {
                                videoList.remove(listIndex);
                                break;
                            }
                        }
                        // The adapter is reset to the full list and the query is cleared, so the
                        // screen leaves the filtered view.
                        adapter.setItems(videoList);
                        Toast.makeText(Search_Act.this, "Delete Successfully", Toast.LENGTH_SHORT).show();
                        if (searchView != null) {
                            searchView.clearFocus();
                            searchView.setQuery("", false);
                        }

                        // Sets the static flags on the two video fragments, now that a file is
                        // gone.
                        AllVideosFragment.needsRefresh = true;
                        FolderListFragment.needsReload = true;
                        file2.exists();
                        return;
                    }
                    // Below API 29 the file is deleted directly. If it is missing or File.delete
                    // fails, nothing else happens and no message is shown.
                    File deletedFile = new File(videoItem.path);
                    if (deletedFile.exists() && deletedFile.delete()) {
                        if (FavoriteStore.getFavorites(Search_Act.this) != null) {
                            for (int i2 = 0; i2 < FavoriteStore.getFavorites(Search_Act.this).size(); i2++) {
                                if (((VideoItem) FavoriteStore.getFavorites(Search_Act.this).get(i2)).path.equalsIgnoreCase(videoItem.path)) {
                                    FavoriteStore.removeFavorite(i2, Search_Act.this);
                                    // Stepping back one index means the same position is checked
                                    // again after a removal, so every matching favorite is looked
                                    // at, not just the first.
                                    i2--;
                                }
                            }
                        }
                        for (int listIndex = 0; listIndex < videoList.size(); listIndex++) {
                            if (videoItem.path.equals(videoList.get(listIndex).path)) {
                                videoList.remove(listIndex);
                                break;
                            }
                        }
                        adapter.setItems(videoList);
                        FolderListFragment.needsReload = true;
                        AllVideosFragment.needsRefresh = true;
                        Toast.makeText(Search_Act.this, "Delete successfully", Toast.LENGTH_SHORT).show();
                    }
                }
            };
            // Cancel uses the shared DismissListener instance.
            builder.onNegative = DismissListener.INSTANCE;
            new ConfirmDialog(builder).show();

        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the result of this activity's own delete request counts, and only when the user
        // approved it.
        if (resultCode == RESULT_OK && requestCode == DELETE_RESULT_CODE) {
            File file = new File(currentVideoPath);
            file.exists();
            // Cleanup happens only when the file is actually gone. The success toast below shows
            // for any approved result.
            if (!file.exists()) {
                if (FavoriteStore.getFavorites(this) != null) {
                    Objects.toString(FavoriteStore.getFavorites(this));
                    for (int favoriteIndex = 0; favoriteIndex < FavoriteStore.getFavorites(this).size(); favoriteIndex++) {
                        String str = ((VideoItem) FavoriteStore.getFavorites(this).get(favoriteIndex)).path;
                        if (((VideoItem) FavoriteStore.getFavorites(this).get(favoriteIndex)).path.equalsIgnoreCase(currentVideoPath)) {
                            FavoriteStore.removeFavorite(favoriteIndex, this);
                            break;
                        }
                    }
                }
                for (int listIndex = 0; listIndex < videoList.size(); listIndex++) {
                    // currentVideoPath is either the one set in deleteVideo or the one restored
                    // from the saved state in onCreate.
                    if (currentVideoPath.equals(videoList.get(listIndex).path)) {
                        videoList.remove(listIndex);
                        break;
                    }
                }
                adapter.setItems(videoList);
                AllVideosFragment.needsRefresh = true;
                FolderListFragment.needsReload = true;
                if (searchView != null) {
                    searchView.clearFocus();
                    searchView.setQuery("", false);
                }
            }
            Toast.makeText(this, "Delete successfully", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Returns the MediaStore _id as text. When no row matches, it returns the absolute path
     * itself, which then matches no _id in the delete in deleteVideo.
     */
    public final String getVideoIdByPath(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (query != null && query.moveToFirst()) {
            int i = query.getInt(query.getColumnIndex("_id"));
            query.close();
            return String.valueOf(i);
        }
        if (query != null) {
            query.close();
        }
        return absolutePath;
    }


    /**
     * Returns the URI of the existing row. Otherwise, when the file exists, it inserts a row
     * holding only _data and returns the new URI. Otherwise it returns null. For example, an _id
     * of 17 gives EXTERNAL_CONTENT_URI/17.
     */
    public final Uri getOrInsertVideoUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        // A null cursor is handled the same way as an empty result.
        if (query == null || !query.moveToFirst()) {
            if (query != null) {
                query.close();
            }
            if (!file.exists()) {
                return null;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        int i = query.getInt(query.getColumnIndex("_id"));
        query.close();
        return Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, i + "");
    }


}
