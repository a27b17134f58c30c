/*
 * Maps the chosen item to a sort code from 1 to 4 and saves it before any refresh, so the icon and
 * pager see the new order; an unknown item changes nothing.
 */
package app.click;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.R;

import util.AppSettings;

/**
 * Item listener of the sort popup: stores the chosen order, then updates the sort icon and the tabs.
 */
public final class SortMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final Main_Act activity;

    public SortMenuItemListener(Main_Act activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Name A to Z gives 1, name Z to A 2, size 3, date 4; any other item id gives 0.
        int sortOrder = id == R.id.sort_name_az ? 1 : id == R.id.sort_name_za ? 2 : id == R.id.sort_size ? 3 : id == R.id.sort_date ? 4 : 0;
        if (sortOrder == 0) {
            // false tells the popup the item was not handled here.
            return false;
        }
        AppSettings.getInstance(activity);
        AppSettings.setSortOrder(sortOrder);
        activity.updateSortIcon();
        activity.pagerAdapter.notifyDataSetChanged();
        return true;
    }
}
