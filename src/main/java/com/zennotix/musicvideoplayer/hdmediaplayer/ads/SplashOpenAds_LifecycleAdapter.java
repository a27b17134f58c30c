package com.zennotix.musicvideoplayer.hdmediaplayer.ads;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SplashOpenAds_LifecycleAdapter implements GeneratedAdapter {

    public final SplashOpenAds splashOpenAds;

    public SplashOpenAds_LifecycleAdapter(SplashOpenAds splashOpenAds) {
        this.splashOpenAds = splashOpenAds;
    }

    @Override
    public final void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // onAny calls are ignored; only ON_START is routed, to onMoveToForeground.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (hasLogger) {
                // the logger keeps a bit mask per method so each one runs only once
                // With a logger, a repeat ON_START dispatch that sees bit 1 already set returns
                // without calling the method again.
                boolean alreadyCalled = !logger.approveCall("onMoveToForeground", 1);
                if (alreadyCalled) {
                    return;
                }
            }
            splashOpenAds.onMoveToForeground();
        }
    }
}
