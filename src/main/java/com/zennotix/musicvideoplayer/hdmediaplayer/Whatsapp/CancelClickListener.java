/*
 * Cancels the dialog whose button was clicked; the clicked button's index is ignored.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Whatsapp;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface di, int which) {
        di.cancel();
    }
}
