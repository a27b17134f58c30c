/*
 * Runnable with an empty run body, posted after the permission dialog's settings click.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

public final class EmptyDelayRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
