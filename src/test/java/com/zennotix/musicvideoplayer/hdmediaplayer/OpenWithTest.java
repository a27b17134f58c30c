/*
 * Checks that a video handed over by another app through an ACTION_VIEW intent reaches the home
 * screen and plays as a one-item playlist, whatever form its uri takes: a file uri, a MediaStore
 * row, or an external-storage, downloads or media document. setUp registers the three documents
 * providers so DocumentsContract accepts their uris. assertPlays hands the bound service to
 * AppData before the activity exists (a warm start), and assertPlaying holds the shared checks:
 * playlist, player item, next screen and finishing. The cold-start test leaves the service unset
 * and expects the play to wait for binding.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import ratedialog.AppData;

/** Another app opens a video in the home screen, which plays it as a one-item playlist. */
@RunWith(RobolectricTestRunner.class)
public class OpenWithTest {
    static final String DOWNLOADS = "com.android.providers.downloads.documents";
    Application app;
    Service_VideoPlay service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The bound service is kept so that assertPlays can give it to AppData before each
        // activity is built.
        service = HomeMenuTest.bindFreshHome(app);
        // The system's documents providers, as DocumentsContract finds them.
        for (String authority : new String[] {"com.android.externalstorage.documents", DOWNLOADS,
                "com.android.providers.media.documents"}) {
            ProviderInfo info = new ProviderInfo();
            info.authority = authority;
            info.packageName = app.getPackageName();
            info.name = authority;
            shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
            // Without this filter, DocumentsContract would not count the authority as a documents
            // provider, so its document uris would not be recognised.
            shadowOf(app.getPackageManager()).addIntentFilterForProvider(
                    new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        }
    }

    static Intent view(String uri) {
        // The first test resolves this intent against the manifest, so it must match the home
        // screen's filter for video types.
        return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), "video/*");
    }

    /** Opens uri in the home screen with the service already bound (a warm start). */
    void assertPlays(String uri, File file) {
        // Setting the service first is what makes this a warm start; the cold-start test instead
        // expects it still null while the activity is being created.
        AppData.instance.service = service;
        Main_Act home = Robolectric.buildActivity(Main_Act.class, view(uri)).setup().get();
        // Runs the work the activity posted, so playback has started before anything is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertPlaying(home, file);
    }

    void assertPlaying(Main_Act home, File file) {
        assertEquals(1, AppData.instance.playlist.size());
        // The stored path and the player's uri path must both be the file's absolute path, so a
        // content or document uri has been resolved to the file itself.
        assertEquals(file.getAbsolutePath(), AppData.instance.playlist.get(0).path);
        assertEquals(file.getName(), AppData.instance.playlist.get(0).name);
        assertEquals(file.getAbsolutePath(), AppData.instance.getPlayer().getCurrentMediaItem().localConfiguration.uri.getPath());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayVideo_Act.class.getName(), next.getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void fileUriIsOfferedToTheHomeScreenAndPlays() throws Exception {
        File file = FakeMediaStore.addVideo(FakeMediaStore.videosDir("Movies"), "a.mp4", 60000, 1700000000);
        Intent open = view(Uri.fromFile(file).toString());
        // The first resolved activity must be the home screen, so a file uri opened elsewhere
        // lands there.
        assertEquals(Main_Act.class.getName(),
                app.getPackageManager().queryIntentActivities(open, 0).get(0).activityInfo.name);
        assertPlays(open.getDataString(), file);
    }

    @Test
    public void mediaStoreContentUriPlaysTheFileOfItsRow() throws Exception {
        File file = FakeMediaStore.addVideo(FakeMediaStore.videosDir("Movies"), "b.mp4", 60000, 1700000000);
        // Relies on the first row added to the fake store getting id 1.
        assertPlays("content://media/external/video/media/1", file);
    }

    @Test
    public void externalStorageDocumentPlaysTheFileOnThePrimaryVolume() throws Exception {
        File file = FakeMediaStore.addVideo(new File(Environment.getExternalStorageDirectory(), "Movies"), "c.mp4", 60000, 1700000000);
        // The document id is "primary:Movies/c.mp4", percent-encoded, so the file must sit under
        // the primary external storage directory rather than the videos folder.
        assertPlays("content://com.android.externalstorage.documents/document/primary%3AMovies%2Fc.mp4", file);
    }

    @Test
    public void downloadsDocumentPlaysTheDownloadTheProviderNames() throws Exception {
        // The fake store answers queries for the downloads authority, so document id 1 is looked
        // up as a row.
        Robolectric.setupContentProvider(FakeMediaStore.class, DOWNLOADS);
        File file = FakeMediaStore.addVideo(new File(Environment.getExternalStorageDirectory(), "Download"), "d.mp4", 60000, 1700000000);
        assertPlays("content://" + DOWNLOADS + "/document/1", file);
    }

    @Test
    public void mediaDocumentPlaysTheVideoRowItNames() throws Exception {
        // x.mp4 takes id 1, so e.mp4 gets id 2, and "video:2" passes only if the id in the uri is
        // honoured.
        FakeMediaStore.addVideo(FakeMediaStore.videosDir("Movies"), "x.mp4", 60000, 1700000000);
        File file = FakeMediaStore.addVideo(FakeMediaStore.videosDir("Movies"), "e.mp4", 60000, 1700000000);
        assertPlays("content://com.android.providers.media.documents/document/video%3A2", file);
    }

    @Test
    public void coldStartBuildsTheHomeScreenAndPlaysOnceTheServiceIsBound() throws Exception {
        File file = FakeMediaStore.addVideo(FakeMediaStore.videosDir("Movies"), "f.mp4", 60000, 1700000000);
        // Only create() runs, so the service is not yet bound when the checks below are made.
        ActivityController<Main_Act> start = Robolectric.buildActivity(Main_Act.class, view(Uri.fromFile(file).toString())).create();
        Main_Act home = start.get();
        assertNull(AppData.instance.service);
        assertTrue(AppData.instance.pendingPlay);
        assertFalse(home.isFinishing());
        // The home screen is whole meanwhile: the settings icon has no section, a tab button switches.
        home.settingImage.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(0, home.viewPager.getCurrentItem());
        home.folderLayout.performClick();
        assertEquals(1, home.viewPager.getCurrentItem());

        start.start().resume().visible();
        // Once the activity is visible and the looper is idled, the binding completes, the pending
        // play is cleared, and the video plays.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppData.instance.pendingPlay);
        assertPlaying(home, file);
    }
}
