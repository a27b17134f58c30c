/*
 * Reacts to the drawer's rate row. It schedules RateDelayRunnable on the calling thread's looper
 * 500 ms later, shows RateUsDialog over the activity at once, then closes every open drawer
 * through Main_Act's static drawerLayout.
 */
package base;

import android.os.Handler;
import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

import app.click.RateDelayRunnable;
import ratedialog.RateUsDialog;

/**
 * The drawer's rate row: shows the rate-us dialog, then closes the drawer.
 */
public final class RateMenuClickListener implements View.OnClickListener {
    public final Main_Act activity;

    public RateMenuClickListener(Main_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new Handler().postDelayed(new RateDelayRunnable(), 500L);
        new RateUsDialog(activity).show();
        Main_Act.drawerLayout.closeDrawers();
    }
}
