/*
 * Reads the static Main_Act.drawerLayout afresh on every click, so it always acts on whichever
 * layout was last assigned there.
 */
package app.click;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

/**
 * Opens the START-gravity drawer of Main_Act's static drawerLayout; needs no activity reference.
 */
public final class OpenDrawerClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        // A null drawerLayout at click time throws NullPointerException.
        DrawerLayout drawer = Main_Act.drawerLayout;
        // If the layout has no START drawer, the click throws instead of silently doing nothing.
        drawer.openDrawer(androidx.core.view.GravityCompat.START);
    }
}
