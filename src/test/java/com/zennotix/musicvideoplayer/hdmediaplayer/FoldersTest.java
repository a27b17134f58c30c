/*
 * Drives the home screen's folders tab and the folder screen it opens, using videos written
 * through LibraryTest helpers into FakeMediaStore. startHome stores the sort order and grid
 * preference, builds Main_Act, switches to the folders tab and waits for loading. openFolder taps
 * a row and builds FolderDetail_Act from the intent the home screen started. For deletes the tests
 * play the system's part: deleteRow removes the row and the file itself, then delivers the
 * confirmed result so the screen finds the video gone.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.idle;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.row;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.sheet;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.tap;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.text;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.titles;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.video;
import static com.zennotix.musicvideoplayer.hdmediaplayer.LibraryTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.FolderDetail_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.video.FolderListFragment;
import app.video.VideoListFragment;
import model.VideoItem;
import ratedialog.AppData;
import util.FavoriteStore;
import util.AppSettings;

/** Folders tab and the folder screen. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    /**
     * Kept so a test can take the home screen through stop and restart after another screen
     * changed the library.
     */
    ActivityController<Main_Act> homeController;
    Main_Act home;
    /**
     * Path of y.mp4, used to check which video playback starts with.
     */
    File movies2Y;

    @Before
    public void setUp() {
        // Every test starts from LibraryTest.resetApp, since the tests share static state such as
        // FakeMediaStore.rows and AppSettings.instance.
        LibraryTest.resetApp();
    }

    /** Movies2 (z, y) and Movies (b, a): the path of one folder is a prefix of the other's. */
    void twoFolders() throws Exception {
        // The dates make y (…200) newer than z (…000) and b (…300) newer than a (…100), which the
        // sort checks below rely on.
        video("Movies2", "z.mp4", 5000, 1700000000, 1);
        video("Movies", "b.mp4", 5000, 1700000300, 1);
        video("Movies", "a.mp4", 5000, 1700000100, 1);
        movies2Y = video("Movies2", "y.mp4", 5000, 1700000200, 1);
    }

    void startHome(int sortOrder, boolean grid) throws Exception {
        // getInstance comes first so the static preferences exist before setSortOrder and the grid
        // flag are written.
        AppSettings.getInstance(RuntimeEnvironment.getApplication());
        AppSettings.setSortOrder(sortOrder);
        AppSettings.preferences.edit().putBoolean("TOGGLE_ALBUM_GRID", grid).apply();
        homeController = Robolectric.buildActivity(Main_Act.class).setup();
        home = homeController.get();
        // The folders tab is not the first page, so it is selected before its fragment is read.
        home.findViewById(R.id.ll_folder).performClick();
        // Waits until the folder list has rows and the other tabs have finished loading, so no
        // late load changes the list mid-assertion.
        waitFor(() -> folders().adapter != null && folders().adapter.getItemCount() > 0 && LibraryTest.tabsLoaded());
    }

    FolderListFragment folders() {
        // Returns null when no FolderListFragment is attached; callers assume one is.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FolderListFragment) {
                return (FolderListFragment) fragment;
            }
        }
        return null;
    }

    List<String> folderRows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < folders().adapter.getItemCount(); i++) {
            // Each entry is the folder name and its count label joined by a space, for example
            // "Movies 2 Videos".
            rows.add(text(row(folders().recyclerView, i), R.id.txtFolderName) + " " + text(row(folders().recyclerView, i), R.id.lblVideo));
        }
        return rows;
    }

    /** Taps the folder's row and starts the screen it asks for. */
    FolderDetail_Act openFolder(String name) throws Exception {
        int pos = 0;
        // Scans rows from the top and stops at the first one with that name, so of two same-named
        // folders the upper one opens; the name must be listed.
        while (!text(row(folders().recyclerView, pos), R.id.txtFolderName).equals(name)) {
            pos++;
        }
        row(folders().recyclerView, pos).performClick();
        // The tap only records the intent, so the test builds the next screen from it.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(FolderDetail_Act.class.getName(), next.getComponent().getClassName());
        FolderDetail_Act screen = Robolectric.buildActivity(FolderDetail_Act.class, next).setup().get();
        // Waiting for rows keeps later row lookups from seeing an empty list.
        waitFor(() -> screen.folderFragment.adapter.getItemCount() > 0);
        return screen;
    }

    static RecyclerView videos(FolderDetail_Act screen) {
        return screen.folderFragment.recyclerView;
    }

    /** The user confirms the system's delete request for the file at row pos. */
    static void deleteRow(FolderDetail_Act screen, int pos) {
        VideoItem video = screen.folderFragment.adapter.videos.get(pos);
        tap(sheet(videos(screen), pos), R.id.option_delete);
        // The screen must have launched the delete request with code 1001, and the result below is
        // sent back with the same code.
        assertEquals(1001, shadowOf(screen).getLastIntentSenderRequest().requestCode);
        // The system would remove the row and the file once the user agrees, so both are done here
        // before the result arrives.
        FakeMediaStore.rows.removeIf(r -> r.get("_data").equals(video.path));
        assertTrue(new File(video.path).delete());
        screen.onActivityResult(1001, Activity.RESULT_OK, null);
    }

    @Test
    public void foldersTabGroupsVideosByFolder() throws Exception {
        twoFolders();
        for (String name : List.of("r1.mp4", "r2.mp4", "r3.mp4")) {
            video("0", name, 5000, 1700000400, 1);
        }
        video("0/Sub", "s.mp4", 5000, 1700000500, 1);
        startHome(0, false);
        // Mode 0 keeps folders in the order their first videos were added. A subfolder shows only
        // its own name, "Sub", and "Movies" stays apart from "Movies2" although its path is a
        // prefix.
        assertEquals(List.of("Movies2 2 Videos", "Movies 2 Videos", "0 3 Videos", "Sub 1 Videos"), folderRows());
        assertFalse(folders().recyclerView.getLayoutManager() instanceof GridLayoutManager);
    }

    @Test
    public void foldersTabFollowsSortAndGrid() throws Exception {
        video("Beta", "b.mp4", 5000, 1700000000, 1);
        video("Alpha", "a.mp4", 5000, 1700000000, 1);
        startHome(1, true);
        assertEquals(List.of("Alpha 1 Videos", "Beta 1 Videos"), folderRows());
        // The grid preference gives a GridLayoutManager with 4 columns, and mode 1 orders the
        // folders by name.
        assertEquals(4, ((GridLayoutManager) folders().recyclerView.getLayoutManager()).getSpanCount());
    }

    @Test
    public void tappingAFolderOpensItsVideosSorted() throws Exception {
        twoFolders();
        startHome(1, false);
        FolderDetail_Act screen = openFolder("Movies");

        assertEquals("Movies", text(screen.getWindow().getDecorView(), R.id.lblTitle));
        // Mode 1 sorts by name, so a comes before b although b was added first.
        assertEquals(List.of("a", "b"), titles(videos(screen)));
    }

    @Test
    public void tappingAVideoPlaysTheFolder() throws Exception {
        twoFolders();
        startHome(1, false);
        FolderDetail_Act screen = openFolder("Movies2");

        row(videos(screen), 0).performClick();
        idle();

        // Under the name sort row 0 is y, and the playlist holds the folder's two videos in that
        // same order.
        assertEquals(movies2Y.getPath(), AppData.instance.currentVideo.path);
        assertEquals(List.of("y", "z"), List.of(AppData.instance.playlist.get(0).title, AppData.instance.playlist.get(1).title));
        assertEquals(PlayVideo_Act.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionSheetSharesFavouritesAndShowsInfo() throws Exception {
        twoFolders();
        startHome(1, false);
        FolderDetail_Act screen = openFolder("Movies");

        tap(sheet(videos(screen), 0), R.id.option_share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());

        // Adding a favourite hides the add option on the next sheet, and the R_favorite option
        // removes it again.
        tap(sheet(videos(screen), 0), R.id.favorite);
        assertEquals("a", FavoriteStore.getFavorites(screen).get(0).title);
        Dialog sheet = sheet(videos(screen), 0);
        assertEquals(android.view.View.GONE, sheet.findViewById(R.id.favorite).getVisibility());
        tap(sheet, R.id.R_favorite);
        assertTrue(FavoriteStore.getFavorites(screen).isEmpty());

        tap(sheet(videos(screen), 0), R.id.option_info);
        // The info dialog shows the absolute path of the first row's file.
        assertEquals(new File(FakeMediaStore.videosDir("Movies"), "a.mp4").getPath(),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.txtLocation_value));
    }

    @Test
    public void deletingAVideoRemovesItAndTheLastClosesTheScreen() throws Exception {
        twoFolders();
        startHome(1, false);
        FolderDetail_Act screen = openFolder("Movies");

        // After the first delete one video remains; deleting it too leaves the folder empty, and
        // the screen finishes.
        deleteRow(screen, 0);
        waitFor(() -> screen.folderFragment.adapter.getItemCount() == 1);
        assertEquals(List.of("b"), titles(videos(screen)));
        assertEquals("Delete successfully", ShadowToast.getTextOfLatestToast());

        deleteRow(screen, 0);
        waitFor(screen::isFinishing);
    }

    @Test
    public void deletingOnApi29DropsTheVideoFromTheSortedList() throws Exception {
        twoFolders();
        startHome(1, false);
        FolderDetail_Act screen = openFolder("Movies");
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 29 so the screen shows its own confirmation dialog instead of a
        // system delete request; the finally block restores it for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            tap(sheet(videos(screen), 0), R.id.option_delete);
            // The provider deletes the file along with its row.
            assertTrue(new File(FakeMediaStore.videosDir("Movies"), "a.mp4").delete());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> screen.folderFragment.adapter.getItemCount() == 1);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(List.of("b"), titles(videos(screen)));
    }

    @Test
    public void tappingOneOfTwoSameNamedFoldersOpensThatOne() throws Exception {
        video("A/Clips", "a.mp4", 5000, 1700000000, 1);
        video("B/Clips", "b.mp4", 5000, 1700000000, 1);
        startHome(0, false);
        // Both folders are named Clips and the first row is A/Clips; only its video appears, so
        // the folder is chosen by path, not by name.
        assertEquals(List.of("a"), titles(videos(openFolder("Clips"))));
    }

    @Test
    public void sortingByNameListsSameNamedVideosOnce() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        for (String path : new String[] {"/x/b.mp4", "/y/a.mp4", "/z/a.mp4"}) {
            VideoItem video = new VideoItem();
            video.path = path;
            video.name = new File(path).getName();
            videos.add(video);
        }
        // Two files named a.mp4 in different folders both stay, once each and in their input
        // order, ahead of b.mp4.
        assertEquals(List.of(videos.get(1), videos.get(2), videos.get(0)), new VideoListFragment().sortByName(videos));
    }

    @Test
    public void foldersTabReloadsAfterADelete() throws Exception {
        twoFolders();
        startHome(1, false);
        FolderDetail_Act screen = openFolder("Movies2");
        deleteRow(screen, 0);
        waitFor(() -> screen.folderFragment.adapter.getItemCount() == 1);

        // The home screen is taken through stop and restart; afterwards the folders tab shows the
        // new count and the reload flag set by the delete is cleared.
        homeController.pause().stop().restart().start().resume();
        waitFor(() -> folderRows().contains("Movies2 1 Videos"));
        assertFalse(FolderListFragment.needsReload);
    }

    @Test
    public void backReturnsToTheHomeScreen() throws Exception {
        twoFolders();
        startHome(0, false);
        FolderDetail_Act screen = openFolder("Movies");
        screen.findViewById(R.id.backImg).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void folderSortModes() throws Exception {
        video("Beta", "b.mp4", 5000, 1700000000, 1);
        for (String name : new String[] {"g1.mp4", "g2.mp4", "g3.mp4"}) {
            video("Gamma", name, 5000, 1700000000, 1);
        }
        video("Alpha", "a1.mp4", 5000, 1700000000, 1);
        video("Alpha", "a2.mp4", 5000, 1700000000, 1);
        // Folder times are set after the files are written, since writing a file updates its
        // folder's time; Beta is newest and Gamma oldest.
        FakeMediaStore.videosDir("Beta").setLastModified(1600000000000L);
        FakeMediaStore.videosDir("Alpha").setLastModified(1500000000000L);
        FakeMediaStore.videosDir("Gamma").setLastModified(1400000000000L);
        // Per mode: 0 the order added, 1 name ascending, 2 name descending, 3 folder time oldest
        // first, 4 newest first.
        String[][] expected = {{"Beta", "Gamma", "Alpha"}, {"Alpha", "Beta", "Gamma"}, {"Gamma", "Beta", "Alpha"},
                {"Gamma", "Alpha", "Beta"}, {"Beta", "Alpha", "Gamma"}};
        for (int mode = 0; mode <= 4; mode++) {
            // Clearing the instance makes startHome create AppSettings anew for each mode.
            AppSettings.instance = null;
            startHome(mode, false);
            List<String> names = new ArrayList<>();
            for (String row : folderRows()) {
                names.add(row.split(" ")[0]);
            }
            assertEquals("mode " + mode, List.of(expected[mode]), names);
        }
    }

    @Test
    public void folderScreenSortModes() throws Exception {
        video("Clips", "c.mp4", 5000, 1700002000, 1);
        video("Clips", "a.mp4", 5000, 1700003000, 1);
        video("Clips", "b.mp4", 5000, 1700001000, 1);
        // The dates are a 3000, c 2000 and b 1000. Modes 1 and 2 sort by name up and down, mode 3
        // puts the newest first, and mode 4 gives the order the rows were added.
        String[][] expected = {{"a", "b", "c"}, {"c", "b", "a"}, {"a", "c", "b"}, {"c", "a", "b"}};
        for (int mode = 1; mode <= 4; mode++) {
            AppSettings.instance = null;
            startHome(mode, false);
            assertEquals("mode " + mode, List.of(expected[mode - 1]), titles(videos(openFolder("Clips"))));
        }
    }

    @Test
    public void deleteResultIsIgnoredUnlessConfirmedAndGone() throws Exception {
        twoFolders();
        startHome(1, false);
        FolderDetail_Act screen = openFolder("Movies");
        tap(sheet(videos(screen), 0), R.id.option_delete);

        // A cancelled result leaves the folders tab unflagged.
        screen.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertFalse(FolderListFragment.needsReload);

        // Confirmed, but the file is still there: only the other lists are flagged.
        screen.onActivityResult(1001, Activity.RESULT_OK, null);
        idle();
        assertTrue(FolderListFragment.needsReload);
        // Because the file still exists, the folder screen keeps both videos.
        assertEquals(List.of("a", "b"), titles(videos(screen)));
    }
}
