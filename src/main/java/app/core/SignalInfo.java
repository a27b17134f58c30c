/*
 * Gives a version number and builds the signal's BundleWriter asynchronously as a
 * ListenableFuture.
 */
package app.core;

import com.google.common.util.concurrent.ListenableFuture;

/** A signal of a given version whose values arrive as a BundleWriter. */
public interface SignalInfo {
    int getSignalVersion();

    ListenableFuture<BundleWriter> toInfoBundle();
}
