/*
 * A started service that cannot be bound and owns one MyScreenOnOffReceiver for its lifetime. The
 * receiver is registered for screen on and off in onCreate and unregistered in onDestroy.
 */
package com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.zennotix.musicvideoplayer.hdmediaplayer.vpUtil.MyScreenOnOffReceiver;

/**
 * Started by Main_Act; keeps the screen on/off (lock) receiver registered while the app runs,
 * also when no screen of the app is open.
 */
public class LockService extends Service {
    public MyScreenOnOffReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver = new MyScreenOnOffReceiver();
        // Screen on and off broadcasts reach only receivers registered at runtime, so a manifest
        // entry could not replace this call.
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed, and onCreate
        // then registers a fresh receiver.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
