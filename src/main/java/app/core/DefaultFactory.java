package app.core;

/** One shared instance per kind; the kind tells the instances apart. */
public final class DefaultFactory {
    public final int kind;

    public DefaultFactory(int kind) {
        this.kind = kind;
    }
}
