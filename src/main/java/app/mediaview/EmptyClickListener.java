/*
 * Dialog button handler that ignores the click and holds no state.
 */
package app.mediaview;

import android.content.DialogInterface;

public final class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
