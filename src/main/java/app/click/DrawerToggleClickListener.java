package app.click;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

import util.StringBuilderFactory;

/**
 * Opens the START-gravity drawer of Main_Act's static drawerLayout; needs no activity reference.
 */
public final class DrawerToggleClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
        DrawerLayout drawer = Main_Act.drawerLayout;
        View drawerView = drawer.e(androidx.core.view.GravityCompat.START);
        // If the layout has no START drawer, the click throws instead of silently doing nothing.
        if (drawerView == null) {
            throw new IllegalArgumentException(StringBuilderFactory.create("No drawer view found with gravity ")
                    .append(DrawerLayout.j(androidx.core.view.GravityCompat.START)).toString());
        }
        drawer.n(drawerView);
    }
}
