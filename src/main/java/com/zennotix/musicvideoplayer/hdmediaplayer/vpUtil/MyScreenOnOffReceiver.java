/*
 * Tracks screen state in the static wasScreenOn, which starts true and changes on each SCREEN_OFF
 * or SCREEN_ON broadcast.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered at runtime for SCREEN_OFF and SCREEN_ON; keeps whether the screen is on.
 */
public class MyScreenOnOffReceiver extends BroadcastReceiver {
    public static boolean wasScreenOn = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action leaves the flag unchanged.
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            wasScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            wasScreenOn = true;
        }
    }
}
