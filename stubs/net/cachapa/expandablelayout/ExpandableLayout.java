// Stand-in for net.cachapa ExpandableLayout: starts collapsed; expanding shows it, collapsing hides it (no animation).
package net.cachapa.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ExpandableLayout extends FrameLayout {
    private boolean expanded;
    private OnExpansionUpdateListener listener;

    /**
     * Ignores attributes such as el_expanded, so it always starts collapsed.
     */
    public ExpandableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void toggle() {
        if (expanded) collapse();
        else expand();
    }

    public void expand() {
        expanded = true;
        setVisibility(VISIBLE);
        // The library also reports in-between fractions while animating.
        if (listener != null) listener.onExpansionUpdate(1f, State.EXPANDED);
    }

    public void collapse() {
        expanded = false;
        setVisibility(GONE);
        if (listener != null) listener.onExpansionUpdate(0f, State.COLLAPSED);
    }

    public void setOnExpansionUpdateListener(OnExpansionUpdateListener listener) {
        this.listener = listener;
    }

    public interface State {
        int COLLAPSED = 0;
        int EXPANDED = 3;
    }

    public interface OnExpansionUpdateListener {
        void onExpansionUpdate(float expansionFraction, int state);
    }
}
