package app.video.ui;

import androidx.fragment.app.Fragment;

import app.video.FolderListFragment;
import app.video.PlayListFragment;
import app.video.VideoListFragment2;

/**
 * Three pages: position 0 is the video list, 1 the folder list and 2 the playlist.
 */
public final class MainPagerAdapter extends e1.o_2
{
    public MainPagerAdapter(final e1.l_2 fm) {
        super(fm, 1);
    }
    
    @Override
    public Fragment m(final int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new VideoListFragment2();
        }
        else if (position == 1) {
            fragment = new FolderListFragment();
        }
        else if (position == 2) {
            fragment = new PlayListFragment();
        }
        else {
            fragment = new VideoListFragment2();
        }
        return fragment;
    }
    
    @Override
    public int c() {
        return 3;
    }
    
    @Override
    public int d() {
        return -2;
    }
}
