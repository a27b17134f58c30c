/*
 * Builds the main pager's three pages, with a new fragment on each call: 0 AllVideosFragment, 1
 * FolderListFragment, 2 PlayListFragment. Only the visible page reaches the resumed state.
 */
package app.video.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.video.FolderListFragment;
import app.video.PlayListFragment;
import app.video.AllVideosFragment;

public final class MainPagerAdapter extends FragmentStatePagerAdapter
{
    public MainPagerAdapter(final FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
    
    @Override
    public Fragment getItem(final int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new AllVideosFragment();
        }
        else if (position == 1) {
            fragment = new FolderListFragment();
        }
        else if (position == 2) {
            fragment = new PlayListFragment();
        }
        else {
            fragment = new AllVideosFragment();
        }
        return fragment;
    }
    
    @Override
    public int getCount() {
        return 3;
    }
    
    /**
     * POSITION_NONE makes notifyDataSetChanged recreate every page.
     */
    @Override
    public int getItemPosition(final Object object) {
        return POSITION_NONE;
    }
}
