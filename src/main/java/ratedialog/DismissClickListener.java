/*
 * Closes the rate dialog it was built with whenever the attached view is clicked.
 */
package ratedialog;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final RateUsDialog dialog;

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

    public DismissClickListener(RateUsDialog dialog) {
        this.dialog = dialog;
    }
}
