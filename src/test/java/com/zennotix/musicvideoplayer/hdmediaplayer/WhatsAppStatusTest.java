/*
 * Drives the WhatsApp status screens against a fake storage provider whose documents are real
 * files, then checks saving, sharing, viewing and deleting. Before each test, setUp clears shared
 * static flags and preferences, mounts StatusFolder under the external storage authority and
 * creates the app's save folders under the public downloads directory. Helpers write files with
 * fixed modification times, so those times decide every ordering assertion. They also register a
 * stream for each document so the content resolver can open it. Screens are built with Robolectric
 * and polled with waitFor until their background loading ends, and only then are their lists read.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.idle;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.row;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SelectFolderActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.Download_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WD_Img_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WhatsAppImageFragment;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.WhatsApp_Act;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.mediaview.DownloadedPicsFragment;
import app.mediaview.DownloadedVideosFragment;
import app.mediaview.MediaItem;
import app.mediaview.VideoListFragment;
import app.video.FolderListFragment;
import app.video.AllVideosFragment;
import model.VideoItem;
import ratedialog.AppData;
import ratedialog.DownloadHelper;

/** WhatsApp statuses through the document tree, saving them, the downloads screen. */
@RunWith(RobolectricTestRunner.class)
public class WhatsAppStatusTest {
    /**
     * Authority the StatusFolder provider is registered under in setUp; tree and document URIs
     * built from it route queries to that provider.
     */
    static final String STORAGE = "com.android.externalstorage.documents";
    /**
     * Document id of the status folder; StatusFolder builds each child's id by adding "/" and the
     * file name, and the picker test checks that the initial URI contains ".Statuses".
     */
    static final String STATUSES = "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses";

    Application app;
    Uri tree;
    /**
     * Folder named after the app under the public downloads directory; setUp also hands it to
     * DownloadHelper.saveDir, so saved videos land directly in it.
     */
    File saved;
    /**
     * Subfolder of saved for pictures, named by the wpimage string; saved status images and the
     * downloads pictures tab use it.
     */
    File savedPics;

    /**
     * The storage provider's view of the status folder: documents are real files in dir, read as
     * plain streams (see serve).
     */
    public static class StatusFolder extends ContentProvider {
        /**
         * Shared by every test; setUp points it at a fresh Statuses folder under the app's
         * external files directory before the provider is registered.
         */
        static File dir;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are exactly the projection asked for, so the caller decides
            // which columns exist.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A children query lists everything in dir, the .nomedia marker included, in whatever
            // order listFiles gives. Any other URI is a single document resolved by file. Sorting
            // newest first is left to the code under test.
            File[] files = uri.getPath().endsWith("/children") ? dir.listFiles() : new File[] {file(uri)};
            for (File file : files) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Document id, last-modified time and size come from the file; every other
                    // requested column, whatever it is, receives the file name.
                    row[i] = projection[i].equals(DocumentsContract.Document.COLUMN_DOCUMENT_ID) ? STATUSES + "/" + file.getName()
                            : projection[i].equals(DocumentsContract.Document.COLUMN_LAST_MODIFIED) ? file.lastModified()
                            : projection[i].equals(DocumentsContract.Document.COLUMN_SIZE) ? file.length() : file.getName();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Keeps the part of the document id after its last slash, so the STATUSES id plus "/b.mp4"
         * maps to b.mp4 inside dir; the folder part is ignored.
         */
        static File file(Uri uri) {
            String id = DocumentsContract.getDocumentId(uri);
            return new File(dir, id.substring(id.lastIndexOf('/') + 1));
        }

        @Override
        public String getType(Uri uri) {
            // Decided by suffix alone: only names ending in .mp4 are video, and everything else,
            // x.jpg included, reports image/png, which the share test checks.
            return uri.toString().endsWith(".mp4") ? "video/mp4" : "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update change nothing; these tests only read the status folder.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Resets the shared app state first, then the statics below, which would otherwise keep
        // whatever an earlier test left in them.
        LibraryTest.resetApp();
        app = RuntimeEnvironment.getApplication();
        StatusFolder.dir = new File(app.getExternalFilesDir(null), "Statuses");
        StatusFolder.dir.mkdirs();
        // Registering under the external storage authority makes document URIs built from STORAGE
        // reach this provider through the content resolver.
        Robolectric.setupContentProvider(StatusFolder.class, STORAGE);
        tree = DocumentsContract.buildTreeDocumentUri(STORAGE, STATUSES);
        // Clears the app's default preferences, pathWPvideo included, so the picker test starts
        // with no saved folder.
        app.getSharedPreferences(app.getPackageName(), 0).edit().clear().commit();
        DownloadHelper.statusesTreeUri = null;
        // Both pending-delete flags start false, so a delete request from another test is not
        // taken as answered here.
        DownloadHelper.picDeletePending = DownloadHelper.videoDeletePending = false;
        DownloadedPicsFragment.refreshOnResume = false;
        Main_Act.appFolderName = app.getString(R.string.app_name);
        Main_Act.whatsAppImageFolderName = app.getString(R.string.wpimage);
        // Built from the same names the app reads from Main_Act, so the paths the tests check
        // match where the app writes.
        saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), Main_Act.appFolderName);
        savedPics = new File(saved, Main_Act.whatsAppImageFolderName);
        savedPics.mkdirs();
        DownloadHelper.saveDir = saved;
    }

    /**
     * Writes the bytes, then sets the modification time, because the write would overwrite a time
     * set earlier. Returns the file for later path checks.
     */
    static File file(File dir, String name, long modified, byte[] bytes) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        file.setLastModified(modified);
        return file;
    }

    static byte[] png() {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A 4 by 4 bitmap compressed to PNG gives real image bytes, so the image lists and the
        // viewer decode valid data; it serves both .jpg and .png names.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Two videos, two images and the .nomedia marker, each older one first. */
    void statuses() throws Exception {
        // Times rise in creation order: a.mp4, x.jpg, .nomedia, b.mp4, y.png. A newest-first
        // listing therefore gives b.mp4, a.mp4 for videos and y.png, x.jpg for images.
        file(StatusFolder.dir, "a.mp4", 1700000000000L, new byte[3000]);
        file(StatusFolder.dir, "x.jpg", 1700000100000L, png());
        file(StatusFolder.dir, ".nomedia", 1700000150000L, new byte[0]);
        file(StatusFolder.dir, "b.mp4", 1700000200000L, "video b".getBytes());
        file(StatusFolder.dir, "y.png", 1700000300000L, png());
        // Every file, the marker included, gets a stream, so anything the screen opens can be
        // read.
        for (File file : StatusFolder.dir.listFiles()) {
            serve(file);
        }
    }

    /** The document's content as a plain file stream: closing a ParcelFileDescriptor needs java.io opened to Robolectric. */
    void serve(File file) {
        // Built under the tree with the same id StatusFolder reports, so a URI the app derives
        // from a query result matches the registered one.
        Uri document = DocumentsContract.buildDocumentUriUsingTree(tree, STATUSES + "/" + file.getName());
        // The supplier runs on each open, so every reader gets a fresh stream from the start of
        // the file.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(document, () -> {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    /** Saved copies with their MediaStore rows: two videos, two pictures, each older one first. */
    File[] savedItems() throws Exception {
        // Array order is old.mp4, new.mp4, p1.jpg, p2.jpg; in each pair the second is newer, and
        // later tests index this array.
        File[] files = {file(saved, "old.mp4", 1700000000000L, new byte[10]), file(saved, "new.mp4", 1700000200000L, new byte[10]),
                file(savedPics, "p1.jpg", 1700000000000L, png()), file(savedPics, "p2.jpg", 1700000200000L, png())};
        for (File file : files) {
            Map<String, Object> row = new LinkedHashMap<>();
            // Ids count up from the current row count, so an empty store gives the four rows ids 1
            // to 4 in array order.
            row.put(MediaStore.MediaColumns._ID, (long) FakeMediaStore.rows.size() + 1);
            row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            FakeMediaStore.rows.add(row);
        }
        return files;
    }

    WhatsApp_Act openStatuses() throws Exception {
        // Set before the activity is built so the screen finds the status folder when it starts.
        DownloadHelper.statusesTreeUri = tree;
        WhatsApp_Act screen = Robolectric.buildActivity(WhatsApp_Act.class).setup().get();
        waitFor(() -> AppData.instance.service != null);
        return screen;
    }

    Download_Act openDownloads() throws Exception {
        return openDownloads(Robolectric.buildActivity(Download_Act.class).setup());
    }

    Download_Act openDownloads(ActivityController<Download_Act> controller) throws Exception {
        Download_Act screen = controller.get();
        // Waits until the service exists and the videos tab has hidden its progress bar, which
        // marks the end of its scan of the save folder.
        waitFor(() -> AppData.instance.service != null && videosTab(screen).progressBar.getVisibility() == View.GONE);
        return screen;
    }

    static VideoListFragment statusVideos(WhatsApp_Act screen) {
        // The pager's fragment order is fixed: index 0 is the video list and index 1 the image
        // list, so these casts fail if that order changes.
        return (VideoListFragment) screen.pagerAdapter.fragments.get(0);
    }

    static WhatsAppImageFragment statusImages(WhatsApp_Act screen) {
        return (WhatsAppImageFragment) screen.pagerAdapter.fragments.get(1);
    }

    static DownloadedVideosFragment videosTab(Download_Act screen) {
        return (DownloadedVideosFragment) screen.pagerAdapter.fragments.get(0);
    }

    static DownloadedPicsFragment picsTab(Download_Act screen) {
        return (DownloadedPicsFragment) screen.pagerAdapter.fragments.get(1);
    }

    static List<String> names(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        // A list with no adapter yet gives an empty list instead of failing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return names;
    }

    /**
     * Presses the positive button of the latest dialog, which must be an AlertDialog, then idles
     * so the work the click posts runs before the caller checks results.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static Intent next(Activity activity) {
        // Each call takes the next started intent off the activity's queue, so each intent is seen
        // once.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screens started since the last look (or the actions of implicit starts). */
    static List<String> started(Activity activity) {
        List<String> started = new ArrayList<>();
        // Drains the queue until it is empty; an intent with no component is implicit and is
        // recorded by its action.
        for (Intent intent = next(activity); intent != null; intent = next(activity)) {
            started.add(intent.getComponent() == null ? intent.getAction() : className(intent));
        }
        return started;
    }

    static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void drawerItemAsksForTheStatusFolderOnceThenOpensStatusesDirectly() throws Exception {
        Main_Act home = Robolectric.buildActivity(Main_Act.class).setup().get();
        idle();
        // With no saved folder, the drawer item shows a dialog whose button opens the document
        // tree picker for a result.
        home.findViewById(R.id.nav_wp_status).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_contions).performClick();
        idle();

        org.robolectric.shadows.ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.intent.getAction());
        // The picker is pointed at the status folder through its initial URI.
        assertTrue(picker.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString().contains(".Statuses"));

        // A folder that is not the status folder asks again.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(DocumentsContract.buildTreeDocumentUri(STORAGE, "primary:Download")));
        // A tree other than the status folder must reopen the permission dialog and store nothing
        // under pathWPvideo.
        idle();
        assertTrue(home.wpPermissionDialog.isShowing());
        assertEquals("", app.getSharedPreferences(app.getPackageName(), 0).getString("pathWPvideo", ""));

        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(tree));
        // Idling the looper for one second lets delayed posts run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(tree.toString(), app.getSharedPreferences(app.getPackageName(), 0).getString("pathWPvideo", ""));
        // The tree's permission is persisted so it outlasts this launch, and its URI is stored in
        // pathWPvideo and in DownloadHelper.statusesTreeUri.
        assertEquals(tree, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        List<String> started = started(home);
        assertTrue(started.toString(), started.contains(WhatsApp_Act.class.getName()));
        assertTrue(started.toString(), started.contains(SelectFolderActivity.class.getName()));
        assertEquals(tree, DownloadHelper.statusesTreeUri);

        // A later launch opens the statuses at once with the saved folder.
        DownloadHelper.statusesTreeUri = null;
        Main_Act again = Robolectric.buildActivity(Main_Act.class).setup().get();
        idle();
        // Kept so the last check can show that the second click opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        again.findViewById(R.id.nav_wp_status).performClick();
        idle();
        assertTrue(started(again).contains(WhatsApp_Act.class.getName()));
        assertEquals(tree, DownloadHelper.statusesTreeUri);
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void statusTabsListTheFoldersVideosAndImagesNewestFirst() throws Exception {
        statuses();
        WhatsApp_Act screen = openStatuses();

        // b.mp4 is newer than a.mp4 and y.png newer than x.jpg, so both lists are newest first;
        // .nomedia appears in neither.
        assertEquals(List.of("b.mp4", "a.mp4"), videoNames(VideoListFragment.videoList));
        assertEquals(View.GONE, statusVideos(screen).emptyText.getVisibility());
        List<String> images = new ArrayList<>();
        for (MediaItem item : WhatsAppImageFragment.mediaItems) {
            images.add(item.name);
        }
        assertEquals(List.of("y.png", "x.jpg"), images);
        assertEquals(2, statusImages(screen).recyclerView.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.video), screen.tabLayout.getTabAt(0).getText().toString());
        assertEquals(app.getString(R.string.wp_img), screen.tabLayout.getTabAt(1).getText().toString());
    }

    static List<String> videoNames(List<VideoItem> videos) {
        List<String> names = new ArrayList<>();
        for (VideoItem video : videos) {
            names.add(video.name);
        }
        return names;
    }

    @Test
    public void tappingAStatusVideoPlaysItAndAnImageOpensTheSwipeableViewer() throws Exception {
        statuses();
        WhatsApp_Act screen = openStatuses();

        // Row 0 is the newest video, b.mp4; the player gets its content URI from the storage
        // provider, not a file path.
        row(statusVideos(screen).recyclerView, 0).findViewById(R.id.thumbnail).performClick();
        idle();
        assertEquals(PlayVideo_Act.class.getName(), className(next(screen)));
        assertTrue(AppData.instance.currentVideo.path.startsWith("content://" + STORAGE));
        assertTrue(AppData.instance.currentVideo.path.endsWith("b.mp4"));

        // Row 1 of the image list is x.jpg; for a status the viewer opens on it and shows the
        // download button, not delete.
        row(statusImages(screen).recyclerView, 1).findViewById(R.id.thumbnail).performClick();
        Intent open = next(screen);
        assertEquals(WD_Img_Act.class.getName(), className(open));
        WD_Img_Act viewer = Robolectric.buildActivity(WD_Img_Act.class, open).setup().get();
        TextView title = viewer.findViewById(R.id.tv_title11);
        assertEquals("x.jpg", title.getText().toString());
        assertEquals(View.VISIBLE, viewer.downloadButton.getVisibility());
        assertEquals(View.GONE, viewer.deleteButton.getVisibility());
        // Moving to page 0 switches the title and picPath to y.png, the newer image.
        viewer.pager.setCurrentItem(0);
        idle();
        assertEquals("y.png", title.getText().toString());
        assertTrue(viewer.picPath.endsWith("y.png"));
    }

    @Test
    public void savingStatusesCopiesThemIntoTheAppFolderAndTheDownloadsScreenListsThem() throws Exception {
        statuses();
        WhatsApp_Act screen = openStatuses();

        View video = row(statusVideos(screen).recyclerView, 0);
        video.findViewById(R.id.save).performClick();
        idle();
        confirm();
        // The copy holds exactly the bytes served for b.mp4, and the row's save button hides
        // afterwards.
        assertArrayEquals("video b".getBytes(), Files.readAllBytes(new File(saved, "b.mp4").toPath()));
        assertEquals(View.GONE, video.findViewById(R.id.save).getVisibility());
        // A video save marks the all-videos list and the folder list for reload.
        assertTrue(AllVideosFragment.needsRefresh);
        assertTrue(FolderListFragment.needsReload);

        View image = row(statusImages(screen).recyclerView, 0);
        image.findViewById(R.id.save).performClick();
        idle();
        confirm();
        File picture = new File(savedPics, "y.png");
        // The picture save ends in the background, so both the file and the hidden save button are
        // polled for.
        waitFor(picture::exists);
        waitFor(() -> image.findViewById(R.id.save).getVisibility() == View.GONE);

        Download_Act downloads = openDownloads();
        // b.mp4 is the only saved video, so the downloads screen shows just it, at its path in the
        // save folder; the pictures tab lists y.png from savedPics.
        assertEquals(1, videosTab(downloads).videos.size());
        assertEquals(new File(saved, "b.mp4").getAbsolutePath(), videosTab(downloads).videos.get(0).path);
        assertEquals(List.of("y.png"), names(picsTab(downloads).picList, R.id.tv_name));
    }

    /** The media provider, keeping the last row inserted without a relative path (a video save's). */
    public static class SavedRows extends FakeMediaStore {
        /**
         * Static so the test can read it after the app's insert; the test sets it to null first.
         */
        static ContentValues video;

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Values that carry a relative path keep the previous value, and any other insert
            // replaces it. The values then pass on to FakeMediaStore unchanged.
            video = values.containsKey(MediaStore.MediaColumns.RELATIVE_PATH) ? video : values;
            return super.insert(uri, values);
        }
    }

    @Test
    public void aSavedVideosMediaRowPointsAtTheSavedFile() throws Exception {
        statuses();
        // Registered under the media authority so the save's insert goes through SavedRows.
        Robolectric.setupContentProvider(SavedRows.class, MediaStore.AUTHORITY);
        SavedRows.video = null;
        row(statusVideos(openStatuses()).recyclerView, 0).findViewById(R.id.save).performClick();
        idle();
        confirm();
        // The row's DATA column holds the absolute path of the copy in the save folder.
        assertEquals(new File(saved, "b.mp4").getAbsolutePath(), SavedRows.video.getAsString(MediaStore.Video.Media.DATA));
    }

    @Test
    public void shareHandsTheStatusOrTheSavedFileToTheChooser() throws Exception {
        statuses();
        savedItems();
        WhatsApp_Act screen = openStatuses();
        // Sharing image row 0, y.png, sends a chooser whose inner ACTION_SEND intent carries the
        // status's URI and the type StatusFolder reports.
        row(statusImages(screen).recyclerView, 0).findViewById(R.id.iv_share).performClick();
        Intent share = next(screen).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("y.png"));
        assertEquals("image/png", share.getType());

        Download_Act downloads = openDownloads();
        // In the downloads screen video row 0 is new.mp4, the newer saved video; its share passes
        // a content URI, not a file path.
        row(videosTab(downloads).videoRecycler, 0).findViewById(R.id.iv_vdwshare).performClick();
        share = next(downloads).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue(stream.toString().endsWith("new.mp4"));
    }

    @Test
    public void downloadsScreenListsNewestFirstPlaysViewsAndDeletesThroughTheMediaStoreRequest() throws Exception {
        File[] files = savedItems();
        ActivityController<Download_Act> controller = Robolectric.buildActivity(Download_Act.class).setup();
        Download_Act downloads = openDownloads(controller);
        RecyclerView videos = videosTab(downloads).videoRecycler;
        RecyclerView pics = picsTab(downloads).picList;
        // Both tabs list newest first, so new.mp4 and p2.jpg come before old.mp4 and p1.jpg.
        assertEquals(List.of(files[1].getAbsolutePath(), files[0].getAbsolutePath()),
                List.of(videosTab(downloads).videos.get(0).path, videosTab(downloads).videos.get(1).path));
        assertEquals(List.of("p2.jpg", "p1.jpg"), names(pics, R.id.tv_name));

        // Row 1 is old.mp4, files[0]; tapping its card plays it by its absolute path.
        row(videos, 1).findViewById(R.id.vdw_card).performClick();
        idle();
        assertEquals(PlayVideo_Act.class.getName(), className(next(downloads)));
        assertEquals(files[0].getAbsolutePath(), AppData.instance.currentVideo.path);

        // Row 1 of the pictures tab is p1.jpg, files[2]; a viewer opened from downloads shows
        // delete and hides download.
        row(pics, 1).findViewById(R.id.dwp_crd).performClick();
        Intent open = next(downloads);
        WD_Img_Act viewer = Robolectric.buildActivity(WD_Img_Act.class, open).setup().get();
        assertEquals("p1.jpg", ((TextView) viewer.findViewById(R.id.tv_title11)).getText().toString());
        assertEquals(View.VISIBLE, viewer.deleteButton.getVisibility());
        assertEquals(View.GONE, viewer.downloadButton.getVisibility());
        viewer.deleteButton.performClick();
        // Deleting goes through an IntentSender request with DownloadHelper.deleteRequestCode;
        // nothing is removed before the result arrives.
        assertEquals(DownloadHelper.deleteRequestCode, shadowOf(viewer).getLastIntentSenderRequest().requestCode);
        // The file is removed by hand before the OK result is delivered, so the rescan after it no
        // longer finds p1.jpg, and the viewer then finishes.
        files[2].delete();
        viewer.onActivityResult(DownloadHelper.deleteRequestCode, Activity.RESULT_OK, null);
        assertTrue(viewer.isFinishing());
        // Pausing and resuming the downloads screen makes it reload, and the pictures tab drops
        // p1.jpg.
        controller.pause().resume();
        assertEquals(List.of("p2.jpg"), names(pics, R.id.tv_name));

        // A picture delete the user cancels, then a video delete the user allows: only the
        // videos tab hears of it.
        int toasts = ShadowToast.shownToastCount();
        row(pics, 0).findViewById(R.id.iv_dwdelete).performClick();
        assertEquals(DownloadHelper.deleteRequestCode, shadowOf(downloads).getLastIntentSenderRequest().requestCode);
        downloads.onActivityResult(DownloadHelper.deleteRequestCode, Activity.RESULT_CANCELED, null);
        row(videos, 0).findViewById(R.id.iv_vdwdelete).performClick();
        assertEquals(DownloadHelper.deleteRequestCode, shadowOf(downloads).getLastIntentSenderRequest().requestCode);
        // new.mp4 is removed by hand before OK, so the rescan leaves only old.mp4.
        files[1].delete();
        downloads.onActivityResult(DownloadHelper.deleteRequestCode, Activity.RESULT_OK, null);
        waitFor(() -> videosTab(downloads).videos.size() == 1);
        assertEquals(files[0].getAbsolutePath(), videosTab(downloads).videos.get(0).path);
        // Exactly one new toast, for the allowed video delete; the cancelled picture delete left
        // p2.jpg listed.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("Delete Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pics.getAdapter().getItemCount());
        // A deleted video marks the all-videos list and the folder list for reload, as a save
        // does.
        assertTrue(AllVideosFragment.needsRefresh);
        assertTrue(FolderListFragment.needsReload);
    }

    @Test
    public void leavingTheDownloadsScreenBeforeItsScanEndsDoesNotCrash() throws Exception {
        // AsyncTask work now waits in this executor until runAll, so the scan can be held back.
        PausedExecutorService scans = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(scans);
        // The empty app folder's scan ends only after the screen is gone.
        ActivityController<Download_Act> controller = Robolectric.buildActivity(Download_Act.class).setup();
        // The screen is destroyed while its scan is still queued; running the scan and idling
        // after that must not throw, and the list stays empty.
        controller.pause().stop().destroy();
        scans.runAll();
        idle();
        assertEquals(0, videosTab(controller.get()).videos.size());
    }

    @Test
    public void aPictureCopyThatFailsWhileWritingReportsTheFailure() throws Exception {
        // A readable picture is the source, so the copy has real data to write when the target
        // write fails.
        File status = file(StatusFolder.dir, "x.jpg", 1700000100000L, png());
        // /dev/full fails every write, as a full disk does.
        assertThrows(IOException.class, () -> WD_Img_Act.copyFile(status, new File("/dev/full"), null));
    }
}
