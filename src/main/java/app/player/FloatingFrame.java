/*
 * A FrameLayout subclass with only the one-argument constructor, so it is created in code, not
 * inflated from XML.
 */
package app.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Root view of the popup player window; popup_video is inflated into it.
 */
public final class FloatingFrame extends FrameLayout {
    public FloatingFrame(Context context) {
        super(context);
    }
}
