package y0;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.cursoradapter.widget.CursorAdapter;

public abstract class c_2 extends CursorAdapter implements b_2.a_2 {
    public int B;
    public int A;
    public LayoutInflater C;

    @Deprecated
    public c_2(Context context, int layoutRes) {
        super(context, null);
        // Both layout fields start from the same resource.
        this.B = layoutRes;
        this.A = layoutRes;
        this.C = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
}
