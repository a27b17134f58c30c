/*
 * Whether dispose may be called twice is left to each implementation.
 */
package app.core;

/** Something that holds resources until dispose() is called. */
public interface Disposable {
    void dispose();
}
