/*
 * Dismisses the AlertDialog given at construction whenever the view it is attached to is clicked;
 * the clicked view itself is ignored.
 */
package app.video.ui;

import android.app.AlertDialog;
import android.view.View;

    public final class DismissDialogClickListener implements View.OnClickListener {
        public final AlertDialog dialog;

        @Override
        public final void onClick(View v) {
            this.dialog.dismiss();
        }

        public DismissDialogClickListener(AlertDialog dialog) {
            this.dialog = dialog;
        }

}
