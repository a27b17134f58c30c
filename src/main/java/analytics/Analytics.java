/*
 * Logs Firebase Analytics events by name only, always with an empty parameter Bundle; track just
 * forwards to logEvent.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class Analytics {
    public static void logEvent(FirebaseAnalytics analytics, String event) {
        analytics.logEvent(event, new Bundle());
    }

    /** The ads classes' name for logEvent. */
    public static void track(FirebaseAnalytics analytics, String event) {
        logEvent(analytics, event);
    }
}
