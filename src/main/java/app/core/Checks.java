/*
 * Only throws and returns nothing; the message uses the type's canonical name, so the caller
 * passes the class explicitly.
 */
package app.core;

public final class Checks {
    // Throws IllegalStateException naming the type when a required value was never set.
    public static <T> void requireSet(T value, Class<T> type) {
        if (value == null) {
            throw new IllegalStateException(type.getCanonicalName() + " must be set");
        }
    }
}
