/*
 * Wraps a string in a new StringBuilder that starts with that text.
 */
package util;

public final class StringBuilderFactory {
    public static StringBuilder create(String text) {
        return new StringBuilder(text);
    }
}
