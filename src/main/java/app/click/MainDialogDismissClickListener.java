/*
 * Closes the main activity's back dialog on click. backDialog is read when the click happens, so
 * the dismissed dialog is whichever one the field holds then.
 */
package app.click;

import android.view.View;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.Main_Act;

public final class MainDialogDismissClickListener implements View.OnClickListener {
    public final Main_Act activity;

    public MainDialogDismissClickListener(Main_Act activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.backDialog.dismiss();
    }
}
