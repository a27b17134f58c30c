/*
 * Runnable with an empty run body, posted after the status-folder dialog's continue click.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

public final class EmptyPickerDelayRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
