/*
 * Drives the home screen end to end under Robolectric. Each test seeds FakeMediaStore with videos,
 * starts Main_Act and waits for the tab loaders. It then clicks through rows, option sheets, popup
 * menus and the bottom bar, and checks lists, dialogs, toasts, stored settings and started
 * activities. resetApp runs before every test: it clears the static singletons and flags the
 * fragments share, grants media and notification permissions, and binds the playback service to a
 * real instance. Background loads are synchronised by polling the main looper in waitFor, and rows
 * only exist once row has laid the RecyclerView out.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.video.FolderListFragment;
import app.video.PlayListFragment;
import app.video.AllVideosFragment;
import model.VideoItem;
import ratedialog.AppData;
import util.FavoriteStore;
import util.AppSettings;

/** Home screen: the all-videos tab, tabs, grid/list, sort, option sheet, favourites tab. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /** Fresh app-wide state, media access granted and the playback service bindable. */
    static void resetApp() {
        // Installs the fake store and clears the recorded query thread, so a test can check where
        // its own load ran.
        FakeMediaStore.install();
        FakeMediaStore.lastQueryThread = null;
        Application app = RuntimeEnvironment.getApplication();
        // Media and notification access are granted before any screen starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.POST_NOTIFICATIONS);
        // These statics outlive any one activity, so each is reset to a fresh or empty value;
        // otherwise a test would see the previous test's videos or pending refresh flags.
        AppData.instance = new AppData();
        AppSettings.instance = null;
        AllVideosFragment.videoList = new ArrayList<>();
        AllVideosFragment.instance = null;
        AllVideosFragment.needsRefresh = false;
        FolderListFragment.needsReload = false;
        PlayListFragment.needsRefresh = false;
        // A real service instance supplies the binder returned when anything binds to
        // Service_VideoPlay.
        Service_VideoPlay service = Robolectric.buildService(Service_VideoPlay.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, Service_VideoPlay.class), service.onBind(new Intent()));
    }

    static File video(String folder, String name, long durationMs, long dateAdded, int kb) throws Exception {
        // The row just added is the last one, so its _size is set there; kb * 1024L keeps the
        // arithmetic in long, so 1536 gives 1,572,864 bytes.
        File file = FakeMediaStore.addVideo(FakeMediaStore.videosDir(folder), name, durationMs, dateAdded);
        FakeMediaStore.rows.get(FakeMediaStore.rows.size() - 1).put("_size", kb * 1024L);
        return file;
    }

    /** Idles the main looper until cond holds, giving the loader threads time to finish. */
    static void waitFor(BooleanSupplier cond) throws InterruptedException {
        // Up to 500 rounds of a 10 ms sleep followed by a main-looper idle, about 5 seconds,
        // before failing with timed out.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", cond.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Main_Act startHome() throws InterruptedException {
        // setup() takes the activity through creation and resume; the loads this starts are
        // awaited next.
        Main_Act home = Robolectric.buildActivity(Main_Act.class).setup().get();
        waitForLoads();
        return home;
    }

    /** Waits until every tab's load is done (its spinner gone) and the all-videos tab has rows. */
    static void waitForLoads() throws InterruptedException {
        // instance is checked first, so adapter is only read once a fragment exists.
        waitFor(() -> AllVideosFragment.instance != null && AllVideosFragment.adapter.getItemCount() > 0 && tabsLoaded());
    }

    static boolean tabsLoaded() {
        // A tab counts as loaded when none of the three spinner ids is visible in it; a tab with
        // no view, or without those ids, passes, so an empty fragment list counts as loaded.
        for (Fragment tab : Main_Act.instance.getSupportFragmentManager().getFragments()) {
            for (int id : new int[] {R.id.pro, R.id.pro_folder, R.id.pl_pro}) {
                View spinner = tab.getView() == null ? null : tab.getView().findViewById(id);
                if (spinner != null && spinner.getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Lays the list out and returns the row at pos. */
    static View row(RecyclerView rv, int pos) {
        // Exact 1080 by 4000 specs give the list a fixed size so it creates view holders; a
        // position not laid out within that height has no holder, and this line then throws
        // NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the title at every position, laying the list out again for each row.
     */
    static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            titles.add(text(row(rv, i), R.id.txtVideoTitle));
        }
        return titles;
    }

    static RecyclerView videoList() {
        return AllVideosFragment.instance.recyclerView;
    }

    /** Opens the option sheet of a row and returns it. */
    static Dialog sheet(RecyclerView rv, int pos) {
        // Clicks the row's option icon; idling lets the click's posted work run before the latest
        // dialog is read.
        row(rv, pos).findViewById(R.id.imageViewOption).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    /** Picks an item of the popup menu the activity shows. */
    static void choosePopupItem(Activity activity, int itemId) {
        // Popup menus live in their own windows, so the search covers every view the window
        // manager holds.
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
        for (View view : windows.getViews()) {
            AdapterView<?> list = findList(view);
            for (int i = 0; list != null && i < list.getCount(); i++) {
                // Items are matched by menu id, not by position; the click passes a null view
                // along with the adapter's item id.
                if (((android.view.MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                    list.performItemClick(null, i, list.getItemIdAtPosition(i));
                    idle();
                    return;
                }
            }
        }
        // Reached only when no window shows the item.
        throw new AssertionError("no popup menu item " + itemId);
    }

    static AdapterView<?> findList(View view) {
        // Depth-first search: the first AdapterView in child order wins.
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int iconOf(View image) {
        // Returns the resource id the image's drawable was created from, so icons are compared as
        // resource ids.
        return shadowOf(((android.widget.ImageView) image).getDrawable()).getCreatedFromResId();
    }

    @Before
    public void setUp() {
        resetApp();
    }

    @Test
    public void allVideosTabListsTheDevicesVideos() throws Exception {
        // b runs 61 s at 2 KB and a runs 5 s at 1,536 KB, which the row subtitles render as 01:01
        // | 2.00 KB and 00:05 | 1.50 MB.
        video("Movies", "b.mp4", 61000, 1700000000, 2);
        video("Movies", "a.mp4", 5000, 1700000100, 1536);
        startHome();

        // The media query must have run off the main thread.
        assertNotSame(Looper.getMainLooper().getThread(), FakeMediaStore.lastQueryThread);
        assertEquals(List.of("b", "a"), titles(videoList()));
        assertEquals("01:01  |  2.00 KB", text(row(videoList(), 0), R.id.txtVideoPath));
        assertEquals("00:05  |  1.50 MB", text(row(videoList(), 1), R.id.txtVideoPath));
        assertEquals(View.GONE, AllVideosFragment.instance.progressBar.getVisibility());
        // The shared AppData also receives the loaded videos.
        assertEquals(2, AppData.instance.videos.size());
    }

    @Test
    public void bottomBarAndSwipeSwitchTabsWithHighlight() throws Exception {
        video("Movies", "a.mp4", 5000, 1700000000, 1);
        Main_Act home = startHome();
        // Selected tab labels turn white.
        int white = home.getResources().getColor(R.color.white);

        // The folder button moves the pager to page 1 and switches the folder icon to its selected
        // form.
        home.findViewById(R.id.ll_folder).performClick();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertEquals(R.drawable.ic_folders_selected, iconOf(home.folderImage));
        assertEquals(white, home.folderText.getCurrentTextColor());

        // Moving the pager to page 2 highlights the playlist label and resets the folder icon.
        home.viewPager.setCurrentItem(2);
        assertEquals(white, home.playlistText.getCurrentTextColor());
        assertEquals(R.drawable.ic_folders_unselected, iconOf(home.folderImage));

        // Back from another page returns the pager to page 0.
        home.onBackPressed();
        assertEquals(0, home.viewPager.getCurrentItem());
        assertEquals(R.drawable.ic_all_videos_selected, iconOf(home.allVideoImage));
    }

    @Test
    public void tappingARowPlaysItWithTheListAsPlaylist() throws Exception {
        video("Movies", "b.mp4", 61000, 1700000000, 2);
        video("Movies", "a.mp4", 5000, 1700000100, 1);
        Main_Act home = startHome();

        // Row 1 is a; the whole list of 2 becomes the playlist, and the player activity is
        // started.
        row(videoList(), 1).performClick();
        idle();

        assertEquals("a", AppData.instance.currentVideo.title);
        assertEquals(2, AppData.instance.playlist.size());
        assertEquals(PlayVideo_Act.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gridAndListToggleRebuildTheTabs() throws Exception {
        video("Movies", "a.mp4", 5000, 1700000000, 1);
        Main_Act home = startHome();
        AllVideosFragment before = AllVideosFragment.instance;

        // Toggling rebuilds the tabs, so a new fragment instance appears and loads again; the grid
        // has 3 columns and the choice is stored.
        home.gridImage.performClick();
        waitForLoads();
        assertNotSame(before, AllVideosFragment.instance);
        assertEquals(3, ((GridLayoutManager) videoList().getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, home.listImage.getVisibility());
        assertEquals(View.GONE, home.gridImage.getVisibility());
        assertTrue(AppSettings.isGridView());

        // Toggling back gives a non-grid layout and stores the list choice.
        home.listImage.performClick();
        waitForLoads();
        assertFalse(videoList().getLayoutManager() instanceof GridLayoutManager);
        assertFalse(AppSettings.isGridView());
    }

    @Test
    public void sortMenuChoiceIsStoredAppliedAndShown() throws Exception {
        video("Movies", "a.mp4", 5000, 1700000000, 1);
        video("Movies", "c.mp4", 5000, 1700000000, 1);
        video("Movies", "b.mp4", 5000, 1700000000, 1);
        Main_Act home = startHome();
        // The default order shows the generic sort icon.
        assertEquals(R.drawable.ic_sort, iconOf(home.sortImage));

        // The sort icon opens a popup menu; picking Z to A stores mode 2, shows its own icon and
        // reorders the list.
        home.sortImage.performClick();
        choosePopupItem(home, R.id.sort_name_za);
        waitForLoads();

        assertEquals(2, AppSettings.getSortOrder());
        assertEquals(R.drawable.ic_z_to_a_, iconOf(home.sortImage));
        assertEquals(List.of("c", "b", "a"), titles(videoList()));
    }

    @Test
    public void optionSheetSharesAndTogglesTheFavourite() throws Exception {
        File a = video("Movies", "a.mp4", 5000, 1700000000, 1);
        Main_Act home = startHome();

        // Share opens a chooser whose wrapped ACTION_SEND carries the file as its stream.
        tap(sheet(videoList(), 0), R.id.option_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(a.getName()));

        // A video that is not a favourite shows only the add button; after adding, the sheet shows
        // only the remove button.
        Dialog sheet = sheet(videoList(), 0);
        assertEquals(View.GONE, sheet.findViewById(R.id.R_favorite).getVisibility());
        tap(sheet, R.id.favorite);
        assertEquals(a.getPath(), FavoriteStore.getFavorites(home).get(0).path);

        sheet = sheet(videoList(), 0);
        assertEquals(View.GONE, sheet.findViewById(R.id.favorite).getVisibility());
        tap(sheet, R.id.R_favorite);
        assertTrue(FavoriteStore.getFavorites(home).isEmpty());
    }

    @Test
    public void infoDialogShowsTheVideosDetails() throws Exception {
        // 65,000 ms should show as 01:05 and 3 KB as 3.00 KB.
        File a = video("Movies", "a.mp4", 65000, 1700000000, 3);
        startHome();

        tap(sheet(videoList(), 0), R.id.option_info);
        Dialog info = ShadowDialog.getLatestDialog();
        View root = info.getWindow().getDecorView();
        assertEquals("a", text(root, R.id.txtVideoTitle));
        assertEquals(a.getPath(), text(root, R.id.txtLocation_value));
        assertEquals("mp4", text(root, R.id.txtFormat_value));
        assertEquals("01:05", text(root, R.id.txtDuration_value));
        // The expected date comes from the same formatter, applied to the dateAdded value as a
        // string.
        assertEquals(model.DateFormatter.format("1700000000"), text(root, R.id.txtDateAdded_value));
        assertEquals("3.00 KB", text(root, R.id.txtFileSize_value));
        assertEquals("640x360", text(root, R.id.txResolution_value));
        // The close icon dismisses the dialog.
        root.findViewById(R.id.image_close).performClick();
        assertFalse(info.isShowing());
    }

    @Test
    public void deleteAsksMediaStoreThenReloadsTheLists() throws Exception {
        File a = video("Movies", "a.mp4", 5000, 1700000000, 1);
        video("Movies", "b.mp4", 5000, 1700000000, 1);
        Main_Act home = startHome();
        // a is made a favourite first, so its removal on delete can be checked.
        tap(sheet(videoList(), 0), R.id.favorite);

        // Delete asks for a system confirmation with request code 1001 instead of removing the
        // file directly.
        tap(sheet(videoList(), 0), R.id.option_delete);
        assertEquals(1001, shadowOf(home).getLastIntentSenderRequest().requestCode);

        // The user confirms: the system deletes the file and its row, then reports RESULT_OK.
        FakeMediaStore.rows.remove(0);
        assertTrue(a.delete());
        // RESULT_OK with the file gone reloads the list down to 1 row, drops the favourite, flags
        // the folder tab for reload and shows a toast.
        home.onActivityResult(1001, Activity.RESULT_OK, null);
        waitFor(() -> videoList().getAdapter().getItemCount() == 1);

        assertEquals(List.of("b"), titles(videoList()));
        assertTrue(FavoriteStore.getFavorites(home).isEmpty());
        assertTrue(FolderListFragment.needsReload);
        assertEquals("Delete successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesTabShowsNewestFirstAndPlaysThem() throws Exception {
        video("Movies", "a.mp4", 5000, 1700000000, 1);
        video("Movies", "b.mp4", 5000, 1700000000, 1);
        video("Movies", "c.mp4", 5000, 1700000000, 1);
        Main_Act home = startHome();
        // a is favourited and then b; the tab lists the most recently added one first.
        tap(sheet(videoList(), 0), R.id.favorite);
        tap(sheet(videoList(), 1), R.id.favorite);

        home.findViewById(R.id.ll_playlist).performClick();
        RecyclerView favourites = home.findViewById(R.id.favoriteRv);
        waitFor(() -> favourites.getAdapter().getItemCount() == 2);
        assertEquals(List.of("b", "a"), titles(favourites));

        // Row 1 is a; the favourites list of 2 becomes the playlist.
        row(favourites, 1).performClick();
        idle();
        assertEquals("a", AppData.instance.currentVideo.title);
        assertEquals(2, AppData.instance.playlist.size());
        assertEquals(PlayVideo_Act.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Removing b from its sheet leaves only a.
        tap(sheet(favourites, 0), R.id.R_favorite);
        assertEquals(List.of("a"), titles(favourites));
    }

    @Test
    public void favouritesTabIsTheControllerOfItsScreen() throws Exception {
        video("Movies", "a.mp4", 5000, 1700000000, 1);
        Main_Act home = startHome();
        home.findViewById(R.id.ll_playlist).performClick();
        waitFor(LibraryTest::tabsLoaded);
        Fragment favourites = null;
        // Keeps the last PlayListFragment found among the attached fragments.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            favourites = tab instanceof PlayListFragment ? tab : favourites;
        }
        // After switching to the playlist tab, the activity's controller is that fragment.
        assertSame(favourites, home.controller);
    }

    @Test
    public void emptyLibrarySaysNoDataFound() throws Exception {
        // There are no videos, so only the spinners are awaited; waitForLoads would time out on an
        // empty list.
        Main_Act home = Robolectric.buildActivity(Main_Act.class).setup().get();
        waitFor(LibraryTest::tabsLoaded);

        for (View control : new View[] {home.gridImage, home.listImage, home.searchImage, home.sortImage}) {
            // Reset before each click, so the toast checked is the one this click raised.
            ShadowToast.reset();
            control.performClick();
            assertEquals("No Data Found..", ShadowToast.getTextOfLatestToast());
        }
        // The grid toggle left the setting unchanged, and no activity was started.
        assertFalse(AppSettings.isGridView());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void sortModesOrderTheListAndPickTheIcon() throws Exception {
        // Sizes are 1, 3 and 2 KB for b, C and a; all dates are equal.
        video("Movies", "b.mp4", 5000, 1700000000, 1);
        video("Movies", "C.mp4", 5000, 1700000000, 3);
        video("Movies", "a.mp4", 5000, 1700000000, 2);
        Main_Act home = startHome();
        // Name sorting ignores case (a, b, C), and size sorting puts the largest first: C at 3 KB,
        // a at 2 KB, b at 1 KB.
        String[][] expected = {{"a", "b", "C"}, {"C", "b", "a"}, {"C", "a", "b"}, {"b", "a", "C"}};
        // Only the two name modes have their own icon; size and date show the generic one.
        int[] icons = {R.drawable.ic_a_to_z, R.drawable.ic_z_to_a_, R.drawable.ic_sort, R.drawable.ic_sort};
        int[] items = {R.id.sort_name_az, R.id.sort_name_za, R.id.sort_size, R.id.sort_date};
        // Modes are 1-based while the arrays are 0-based, hence the mode - 1 indexing.
        for (int mode = 1; mode <= 4; mode++) {
            home.sortImage.performClick();
            choosePopupItem(home, items[mode - 1]);
            waitForLoads();
            assertEquals("mode " + mode, List.of(expected[mode - 1]), titles(videoList()));
            assertEquals(icons[mode - 1], iconOf(home.sortImage));
        }
    }

    @Test
    public void deleteResultChangesNothingUnlessTheFileIsGone() throws Exception {
        video("Movies", "a.mp4", 5000, 1700000000, 1);
        video("Movies", "b.mp4", 5000, 1700000000, 1);
        Main_Act home = startHome();
        tap(sheet(videoList(), 0), R.id.favorite);
        tap(sheet(videoList(), 0), R.id.option_delete);

        // A cancelled confirmation changes nothing, not even the folder flag.
        home.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertFalse(FolderListFragment.needsReload);

        // Confirmed, but the file is still there: only the folders are flagged.
        home.onActivityResult(1001, Activity.RESULT_OK, null);
        // The file still exists, so the favourite and both rows stay.
        idle();
        assertEquals(1, FavoriteStore.getFavorites(home).size());
        assertEquals(2, videoList().getAdapter().getItemCount());
        assertTrue(FolderListFragment.needsReload);
    }

    @Test
    public void tappingAVanishedFileOnlyWarns() throws Exception {
        File a = video("Movies", "a.mp4", 5000, 1700000000, 1);
        Main_Act home = startHome();
        // The file disappears after the list has loaded, so its row is still shown.
        assertTrue(a.delete());

        row(videoList(), 0).performClick();
        idle();

        // Tapping the row only shows a toast: no current video is set and no activity starts.
        assertEquals("File not Exists", ShadowToast.getTextOfLatestToast());
        assertNull(AppData.instance.currentVideo);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
