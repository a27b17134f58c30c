/*
 * Each call snapshots the child-directed and under-age-of-consent tags from the Mobile Ads request
 * configuration into a ContextInfo.
 */
package app.core;

import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.Callable;

public final class ContextInfoCallable implements Callable {
    public static final ContextInfoCallable INSTANCE = new ContextInfoCallable();

    @Override
    public final Object call() {
        return new ContextInfo(MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment(), MobileAds.getRequestConfiguration().getTagForUnderAgeOfConsent());
    }
}
