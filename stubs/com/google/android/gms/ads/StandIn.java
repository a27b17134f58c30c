// Not part of Google Mobile Ads: the stand-in's test hook and the main-looper delivery its ads share.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StandIn {
    private static boolean failNext;

    /** Makes the next ad load (of any kind) report onAdFailedToLoad instead of a blank ad. */
    public static void failNextLoad() {
        failNext = true;
    }

    /** The error the load starting now will report, or null when it succeeds. */
    public static LoadAdError nextLoadError() {
        if (!failNext) return null;
        failNext = false;
        return new LoadAdError(3, "No fill.");
    }

    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** A full-screen ad reports shown, then dismissed. */
    public static void show(final FullScreenContentCallback callback) {
        if (callback == null) return;
        post(() -> {
            callback.onAdShowedFullScreenContent();
            post(callback::onAdDismissedFullScreenContent);
        });
    }
}
