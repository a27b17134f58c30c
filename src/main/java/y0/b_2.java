package y0;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import q.v0_2;

public final class b_2 extends Filter {
    public a_2 a;

    @Override
    public Filter.FilterResults performFiltering(CharSequence charSequence) {
        v0_2 adapter = (v0_2) a;
        String s;
        if (charSequence == null) {
            s = "";
        } else {
            s = charSequence.toString();
        }
        Cursor cursor = null;
        // The query runs only while the view and its window are both visible; otherwise the result
        // is an empty set with count 0.
        if (adapter.D.getVisibility() == View.VISIBLE && adapter.D.getWindowVisibility() == View.VISIBLE) {
            // A RuntimeException from the query is swallowed and leaves the cursor null, so the
            // filter reports count 0 instead of failing.
            try {
                cursor = adapter.h(adapter.E, s);
                if (cursor != null) {
                    // fill the cursor window on the filtering thread
                    cursor.getCount();
                }
            } catch (RuntimeException ignored) {
            }
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            results.count = cursor.getCount();
            results.values = cursor;
        } else {
            results.count = 0;
            results.values = null;
        }
        return results;
    }

    @Override
    public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        Cursor cursor = ((y0.a_2) a).v;
        Object values = filterResults.values;
        // Null results and the cursor already held in v are skipped, so c only ever receives a new
        // cursor.
        if (values != null && values != cursor) {
            ((v0_2) a).c((Cursor) values);
        }
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        v0_2 adapter = (v0_2) a;
        return adapter.d((Cursor) obj);
    }

    public interface a_2 {
    }

    public b_2(a_2 filterClient) {
        a = filterClient;
    }
}
