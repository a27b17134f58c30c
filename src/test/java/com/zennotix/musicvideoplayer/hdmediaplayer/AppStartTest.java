/*
 * Starts the app the way the launcher does and checks the splash screen. A local AdKeysServer is
 * started and its address is published as the "adkeys.base_url" system property. Then the
 * manifest's application and launch activity are created, and the splash layout and its
 * no-internet dialog are checked. The server is stopped in a finally block whatever the outcome.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adkeys.server.AdKeysServer;

/** The start as the host does it: the application from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTheSplash() throws Exception {
        AdKeysServer server = new AdKeysServer();
        // Port 0 lets the server take any free port, and the returned base URL is set before the
        // activity is built.
        System.setProperty("adkeys.base_url", server.start(0));
        try {
            Context app = RuntimeEnvironment.getApplication();
            assertTrue(app instanceof MyApplication);
            // The launch intent comes from the manifest, so a different launcher entry fails the
            // cast to SplashActivity below instead of quietly testing another screen.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();

            SplashActivity splash = (SplashActivity) screen;
            assertNotNull(splash.findViewById(R.id.m_animation));
            assertNotNull(splash.noInternetDialog.findViewById(R.id.btn_wifi_on));
            assertNotNull(splash.noInternetDialog.findViewById(R.id.btn_mobile_data_on));
            System.out.println("Screen: " + screen.getClass().getSimpleName() + " showing "
                    + screen.getResources().getResourceEntryName(R.layout.act_splash));
        } finally {
            server.stop();
        }
    }
}
