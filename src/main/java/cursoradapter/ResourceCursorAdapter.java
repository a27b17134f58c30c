package cursoradapter;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class ResourceCursorAdapter extends CursorAdapter implements CursorFilter.CursorFilterClient {
    public int B;
    public int A;
    public LayoutInflater C;

    @Deprecated
    public ResourceCursorAdapter(Context context, int layoutRes) {
        super(context, null);
        // Both layout fields start from the same resource.
        this.B = layoutRes;
        this.A = layoutRes;
        this.C = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
