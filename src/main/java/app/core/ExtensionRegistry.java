/*
 * The private constructor makes EMPTY the only instance there can be.
 */
package app.core;

/** The protobuf extensions known to a parse; HmacKey has none, so only the empty registry exists. */
public final class ExtensionRegistry {
    public static final ExtensionRegistry EMPTY = new ExtensionRegistry();

    private ExtensionRegistry() {
    }
}
