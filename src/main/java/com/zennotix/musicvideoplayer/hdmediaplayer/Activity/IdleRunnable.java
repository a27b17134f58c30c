/*
 * A Runnable whose run method does nothing.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.Activity;

public final class IdleRunnable implements Runnable {
    @Override
    public final void run() {
    }
}
