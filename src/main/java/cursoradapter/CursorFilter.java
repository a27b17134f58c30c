/*
 * Lets a CursorAdapter filter through android.widget.Filter. performFiltering runs the adapter's
 * query for the text on Filter's worker thread and returns the cursor with its row count.
 * publishResults then swaps that cursor into the adapter on the UI thread, and
 * convertResultToString asks the adapter for a row's text. The client must be a CursorAdapter,
 * since every method casts it.
 */
package cursoradapter;

import android.database.Cursor;
import android.widget.Filter;

import androidx.cursoradapter.widget.CursorAdapter;

public final class CursorFilter extends Filter {
    public CursorFilterClient client;

    @Override
    public Filter.FilterResults performFiltering(CharSequence charSequence) {
        CursorAdapter adapter = (CursorAdapter) client;
        String s;
        if (charSequence == null) {
            s = "";
        } else {
            s = charSequence.toString();
        }
        Cursor cursor = null;
        // A RuntimeException from the query is swallowed and leaves the cursor null, so the
        // filter reports count 0 instead of failing.
        try {
            cursor = adapter.runQueryOnBackgroundThread(s);
            if (cursor != null) {
                // fill the cursor window on the filtering thread
                cursor.getCount();
            }
        } catch (RuntimeException ignored) {
        }
        FilterResults results = new FilterResults();
        if (cursor != null) {
            // count and values come from one cursor, so the count always matches the cursor handed
            // to publishResults.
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
        Cursor cursor = ((CursorAdapter) client).getCursor();
        Object values = filterResults.values;
        // Null results and the cursor the adapter already holds are skipped, so changeCursor only ever
        // receives a new cursor.
        if (values != null && values != cursor) {
            ((CursorAdapter) client).changeCursor((Cursor) values);
        }
    }

    @Override
    public CharSequence convertResultToString(Object obj) {
        CursorAdapter adapter = (CursorAdapter) client;
        // Delegates to the adapter's convertToString for the result cursor.
        return adapter.convertToString((Cursor) obj);
    }

    /**
     * A marker with no methods; implementers are cast to CursorAdapter wherever they are used.
     */
    public interface CursorFilterClient {
    }

    public CursorFilter(CursorFilterClient filterClient) {
        client = filterClient;
    }
}
