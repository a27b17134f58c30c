// Stand-in for Google Mobile Ads' RequestConfiguration: the child-directed and under-age tags, unspecified (-1).
package com.google.android.gms.ads;

public final class RequestConfiguration {
    public static final int TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED = -1;
    public static final int TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED = -1;

    /**
     * Fixed; the SDK returns the tag last set.
     */
    public int getTagForChildDirectedTreatment() {
        return TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED;
    }

    public int getTagForUnderAgeOfConsent() {
        return TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED;
    }
}
