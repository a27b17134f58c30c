/*
 * Immutable pair set once in the constructor; nothing here checks that the ints are valid tag
 * values.
 */
package app.core;

/** The ad request settings in force when it was made (RequestConfiguration TAG_* values). */
public final class ContextInfo {
    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;

    public ContextInfo(int tagForChildDirectedTreatment, int tagForUnderAgeOfConsent) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }
}
