/*
 * Wraps an AlertDialog. A ConfirmDialogBuilder is filled in field by field, and the constructor
 * turns it into the dialog at once; show and dismiss just pass through. Button callbacks receive
 * this wrapper, not the platform dialog.
 */
package dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A yes/no dialog built from a ConfirmDialogBuilder; each button hands the dialog to its listener.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onButtonClick(ConfirmDialog confirmDialog);
    }

    public static class ConfirmDialogBuilder {
        public final Context context;
        public String title;
        public String message;
        public String positiveText;
        public String negativeText;
        public ConfirmListener onPositive;
        public ConfirmListener onNegative;

        public ConfirmDialogBuilder(Context context) {
            this.context = context;
        }
    }

    public final AlertDialog dialog;

    public ConfirmDialog(ConfirmDialogBuilder builder) {
        AlertDialog.Builder alert = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.message);
        // A button appears only when its text is set; a null text leaves that button out even if a
        // listener is given.
        if (builder.positiveText != null) {
            alert.setPositiveButton(builder.positiveText, (d, which) -> {
                if (builder.onPositive != null) {
                    // this is the ConfirmDialog. The builder's listener field is read at click
                    // time, so a listener changed after construction still takes effect.
                    builder.onPositive.onButtonClick(this);
                }
            });
        }
        if (builder.negativeText != null) {
            alert.setNegativeButton(builder.negativeText, (d, which) -> {
                if (builder.onNegative != null) {
                    builder.onNegative.onButtonClick(this);
                }
            });
        }
        dialog = alert.create();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
