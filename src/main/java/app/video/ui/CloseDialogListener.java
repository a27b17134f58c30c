/*
 * Click listener that dismisses the AlertDialog passed to its constructor whatever view was
 * clicked; the dialog is fixed once the listener is built.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.view.View;

    public final class CloseDialogListener implements View.OnClickListener {
        public final AlertDialog dialog;

        @Override
        public final void onClick(View v) {
            this.dialog.dismiss();
        }

        public CloseDialogListener(AlertDialog dialog) {
            this.dialog = dialog;
        }
    }
