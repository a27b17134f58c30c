package com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by Main_Act; a plain started service that keeps running and is not bound.
 */
public class LockService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
