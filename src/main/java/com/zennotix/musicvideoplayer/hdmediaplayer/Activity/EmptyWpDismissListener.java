/*
 * Dismiss listener with an empty body, set on Main_Act's status permission dialog.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

import android.content.DialogInterface;

public final class EmptyWpDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
