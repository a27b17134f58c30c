package app.click;

import android.content.Intent;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp.Download_Act;

/**
 * Opens Download_Act from the main screen, then closes the drawers of Main_Act's static drawerLayout.
 */
public final class DownloadClickListener implements View.OnClickListener {
    public final Main_Act activity;

    public DownloadClickListener(Main_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, Download_Act.class);
        activity.startActivity(intent);
        // The drawer is a static field, so it must be set before any click arrives.
        Main_Act.drawerLayout.closeDrawers();
    }
}
