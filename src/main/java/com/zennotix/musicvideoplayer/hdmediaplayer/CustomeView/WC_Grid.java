/*
 * A GridLayoutManager whose layout pass catches IndexOutOfBoundsException from the superclass and
 * logs it with tag WC_Grid. When the adapter and its data disagree, that layout pass is skipped
 * instead of crashing the app.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.CustomeView;

import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid that logs RecyclerView's inconsistency crash instead of throwing it, for lists that
 * change under the adapter.
 */
public class WC_Grid extends GridLayoutManager {
    public WC_Grid(int spanCount) {
        super(null, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WC_Grid", "Inconsistency detected", e);
        }
    }
}
