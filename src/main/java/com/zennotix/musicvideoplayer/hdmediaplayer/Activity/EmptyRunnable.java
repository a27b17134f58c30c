/*
 * Runnable with an empty run body, posted 500 ms after the permission dialog appears.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

public final class EmptyRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
