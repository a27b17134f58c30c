/*
 * A LinearLayoutManager whose layout pass catches IndexOutOfBoundsException from the superclass
 * and logs it with tag WC_Linear. When the adapter and its data disagree, that layout pass is
 * skipped instead of crashing the app.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.CustomeView;

import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that logs RecyclerView's inconsistency crash instead of throwing it, for lists
 * that change under the adapter.
 */
public class WC_Linear extends LinearLayoutManager {
    public WC_Linear() {
        super(null);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WC_Linear", "Inconsistency detected", e);
        }
    }
}
