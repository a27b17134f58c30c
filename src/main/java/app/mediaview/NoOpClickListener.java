/*
 * Dialog button listener that does nothing; the dialog still closes on the click.
 */
package app.mediaview;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
