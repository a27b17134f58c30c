/*
 * Tests the search screen as it is opened from the home screen. setUp resets the app through
 * LibraryTest, adds holiday, Clip and myclip under Movies, starts Main_Act and waits for its
 * loads. It then taps the search icon and builds Search_Act from the intent that tap started.
 * LibraryTest's helpers drive the result list and each row's option sheet. Delete tests act out
 * the system's confirmation by removing the media row and the file, then call onActivityResult
 * with request code 1001.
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
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Search_Act;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.video.AllVideosFragment;
import ratedialog.AppData;
import util.FavoriteStore;

/** Search screen, opened from the home screen's search icon. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Kept so the deletion test can cycle the home screen and check its list afterwards.
     */
    ActivityController<Main_Act> homeController;
    ActivityController<Search_Act> searchController;
    Search_Act search;
    /**
     * Kept because the favourite, info and delete tests compare against this file's path.
     */
    File clip;

    @Before
    public void setUp() throws Exception {
        LibraryTest.resetApp();
        // The three videos are added in this order, and the unfiltered results list them in that
        // order.
        video("Movies", "holiday.mp4", 5000, 1700000000, 1);
        clip = video("Movies", "Clip.mp4", 5000, 1700000000, 1);
        video("Movies", "myclip.mp4", 5000, 1700000000, 1);
        homeController = Robolectric.buildActivity(Main_Act.class).setup();
        // Waits for the home screen's loads before opening search, so the search screen starts
        // from the loaded videos.
        LibraryTest.waitForLoads();
        homeController.get().searchImage.performClick();
        Intent next = shadowOf(homeController.get()).getNextStartedActivity();
        assertEquals(Search_Act.class.getName(), next.getComponent().getClassName());
        searchController = Robolectric.buildActivity(Search_Act.class, next).setup();
        search = searchController.get();
    }

    RecyclerView results() {
        return search.findViewById(R.id.recyclerView);
    }

    @Test
    public void searchIconOpensTheLoadedVideos() {
        assertEquals(List.of("holiday", "Clip", "myclip"), titles(results()));
    }

    @Test
    public void typingFiltersByTitleIgnoringCase() {
        // "CLIP" matches Clip and myclip but not holiday, so the match can fall anywhere in the
        // title and ignores case.
        search.searchView.setQuery("CLIP", false);
        assertEquals(List.of("Clip", "myclip"), titles(results()));

        search.searchView.setQuery("", false);
        assertEquals(3, results().getAdapter().getItemCount());
    }

    @Test
    public void tappingAResultPlaysItWithTheFilteredList() {
        // The filter leaves two rows, so row 1 is myclip. The playlist handed to the player is
        // those two rows, not all three videos.
        search.searchView.setQuery("clip", false);
        row(results(), 1).performClick();
        idle();

        assertEquals("myclip", AppData.instance.currentVideo.title);
        assertEquals(2, AppData.instance.playlist.size());
        assertEquals(PlayVideo_Act.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void optionSheetSharesFavouritesAndShowsInfo() {
        // Unfiltered row 1 is Clip. Share goes through a chooser whose EXTRA_INTENT is the
        // ACTION_SEND.
        tap(sheet(results(), 1), R.id.option_share);
        Intent send = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());

        tap(sheet(results(), 1), R.id.favorite);
        assertEquals(clip.getPath(), FavoriteStore.getFavorites(search).get(0).path);
        // Once Clip is a favourite, a reopened sheet hides the add button, and R_favorite removes
        // it again.
        Dialog sheet = sheet(results(), 1);
        assertEquals(View.GONE, sheet.findViewById(R.id.favorite).getVisibility());
        tap(sheet, R.id.R_favorite);
        assertTrue(FavoriteStore.getFavorites(search).isEmpty());

        tap(sheet(results(), 1), R.id.option_info);
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Clip", text(info, R.id.txtVideoTitle));
        assertEquals(clip.getPath(), text(info, R.id.txtLocation_value));
    }

    @Test
    public void deletedVideoLeavesResultsAndLibrary() throws Exception {
        search.searchView.setQuery("clip", false);
        // With the "clip" filter, row 0 is Clip. Delete asks the system through an IntentSender
        // under request code 1001.
        tap(sheet(results(), 0), R.id.option_delete);
        assertEquals(1001, shadowOf(search).getLastIntentSenderRequest().requestCode);

        // The user confirms: the system deletes the file and its row, then reports RESULT_OK.
        FakeMediaStore.rows.removeIf(r -> r.get("_data").equals(clip.getPath()));
        assertTrue(clip.delete());
        search.onActivityResult(1001, Activity.RESULT_OK, null);

        assertEquals(List.of("holiday", "myclip"), titles(results()));
        // Cycling the home screen through stop and restart makes its list reload without the
        // deleted file.
        homeController.pause().stop().restart().start().resume();
        waitFor(() -> AllVideosFragment.adapter.getItemCount() == 2);
        assertEquals(List.of("holiday", "myclip"), titles(AllVideosFragment.instance.recyclerView));
    }

    @Test
    public void deleteConfirmedAfterTheProcessWasKilledStillApplies() {
        tap(sheet(results(), 1), R.id.option_delete);
        Bundle state = new Bundle();
        searchController.saveInstanceState(state);
        // The process dies while the system asks; the screen comes back from its saved state.
        Search_Act.currentVideoPath = null;
        Search_Act again = Robolectric.buildActivity(Search_Act.class, search.getIntent()).setup(state).get();
        FakeMediaStore.rows.removeIf(r -> r.get("_data").equals(clip.getPath()));
        assertTrue(clip.delete());
        again.onActivityResult(1001, Activity.RESULT_OK, null);

        assertEquals(List.of("holiday", "myclip"), titles(again.findViewById(R.id.recyclerView)));
    }

    @Test
    public void backReturnsToTheHomeScreen() {
        search.findViewById(R.id.backImg).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void deleteResultChangesNothingUnlessConfirmedAndGone() {
        tap(sheet(results(), 1), R.id.option_delete);

        // A cancelled request leaves the library alone.
        search.onActivityResult(1001, Activity.RESULT_CANCELED, null);
        assertFalse(AllVideosFragment.needsRefresh);

        // Confirmed, but the file is still there.
        search.onActivityResult(1001, Activity.RESULT_OK, null);
        assertEquals(3, results().getAdapter().getItemCount());
        assertEquals(3, AppData.instance.videos.size());
        assertFalse(AllVideosFragment.needsRefresh);
        assertEquals("Delete successfully", ShadowToast.getTextOfLatestToast());
    }
}
