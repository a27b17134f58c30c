/*
 * Declares one no-argument method whose result is an untyped Object.
 */
package measurement;

/** Supplies the current value of a setting each time it is asked. */
public interface ValueSupplier {
    Object getDefaultConfig();
}
