/*
 * The object arrives as Object, so implementations must check and cast it.
 */
package app.core;

/** Releases an object handed over when it is no longer needed. */
public interface Disposer {
    void runDispose(Object obj);
}
