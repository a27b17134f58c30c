/*
 * Drawer handler on the main screen that marks the language screen as opened from the drawer,
 * closes the drawer and then starts that screen.
 */
package app.click;

import android.content.Intent;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.LanguageActivity;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

import ratedialog.DownloadHelper;

/**
 * Opens LanguageActivity from the drawer, after setting a static flag and closing the
 * drawer.
 */
public final class LanguageClickListener implements View.OnClickListener {
    public final Main_Act activity;

    public LanguageClickListener(Main_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The static flag is set before the activity starts, so it is already true when the new
        // screen first runs; nothing here sets it back.
        DownloadHelper.languageFromDrawer = true;
        // drawerLayout is static on Main_Act, so this closes whichever drawer that field holds at
        // click time.
        Main_Act.drawerLayout.closeDrawers();
        Intent languageIntent = new Intent(activity, LanguageActivity.class);
        activity.startActivity(languageIntent);
    }
}
