/*
 * Base for CursorAdapters built from one layout resource. It keeps that resource for both normal
 * and drop-down rows, keeps a LayoutInflater taken from the context, and starts with no cursor.
 */
package cursoradapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class ResourceCursorAdapter extends CursorAdapter implements CursorFilter.CursorFilterClient {
    public int dropDownLayout;
    public int layout;
    public LayoutInflater inflater;

    @Deprecated
    public ResourceCursorAdapter(Context context, int layoutRes) {
        super(context, null);
        // Both layout fields start from the same resource.
        this.dropDownLayout = layoutRes;
        this.layout = layoutRes;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
