/*
 * The Bundle arrives as Object, so implementations must cast it themselves.
 */
package app.core;

/** Writes its values into the Bundle it is given. */
public interface BundleWriter {
    void writeToBundle(Object bundle);
}
