package com.zennotix.musicvideoplayer.hdmediaplayer.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;

import lifecycle.MethodCallLog;

import java.util.Map;

public class SplashOpenAds_LifecycleAdapter implements GeneratedAdapter {

    public final SplashOpenAds splashOpenAds;

    public SplashOpenAds_LifecycleAdapter(SplashOpenAds splashOpenAds) {
        this.splashOpenAds = splashOpenAds;
    }

    @Override
    public final void a(Lifecycle.Event event, boolean onAny, MethodCallLog logger) {
        boolean hasLogger = logger != null;
        // onAny calls are ignored; only ON_START is routed, to onMoveToForeground.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // the logger keeps a bit mask per method so each one runs only once
                Integer called = (Integer) ((Map) logger.calledMethods).get("onMoveToForeground");
                int mask = called != null ? called : 0;
                // With a logger, a repeat ON_START dispatch that sees bit 1 already set returns
                // without calling the method again.
                boolean alreadyCalled = (mask & 1) != 0;
                ((Map) logger.calledMethods).put("onMoveToForeground", mask | 1);
                if (alreadyCalled) {
                    return;
                }
            }
            splashOpenAds.onMoveToForeground();
        }
    }
}
