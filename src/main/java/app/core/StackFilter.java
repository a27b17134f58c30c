/*
 * Takes a stack trace array and returns the array to keep.
 */
package app.core;

/** Trims a stack trace before it is stored. */
public interface StackFilter {
    StackTraceElement[] removeRepeatedFrames(StackTraceElement[] elements);
}
