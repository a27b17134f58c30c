/*
 * A single shared holder whose volatile field lets any thread read the latest Flags object stored
 * there; each Flags keeps one final value.
 */
package flags;

/**
 * Holds the current flag values. Replacing flags swaps the whole set at once, so a reader that
 * calls get() sees one consistent set.
 */
public final class FlagRegistry {
    public static final FlagRegistry INSTANCE = new FlagRegistry();

    public volatile Flags flags = new Flags(null);

    public Flags get() {
        return flags;
    }

    public static final class Flags {
        private final Object value;

        public Flags(Object value) {
            this.value = value;
        }

        public Object getValue() {
            return value;
        }
    }
}
