/*
 * Dialog dismiss listener whose callback does nothing, so a dismiss that reaches it has no side
 * effect.
 */
package app.click;

import android.content.DialogInterface;

public final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Empty listener implementation
    }
}
