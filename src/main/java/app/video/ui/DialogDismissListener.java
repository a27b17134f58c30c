/*
 * Click listener that dismisses the AlertDialog passed to its constructor, for a close control
 * placed inside that dialog.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener
{
    public final AlertDialog dialog;
    
    public DialogDismissListener(final AlertDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View v) {
        this.dialog.dismiss();
    }
}
