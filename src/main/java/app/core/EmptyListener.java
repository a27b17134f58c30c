package app.core;

/** One shared instance per kind; the kind tells the instances apart. */
public final class EmptyListener {
    public final int kind;

    public EmptyListener(int kind) {
        this.kind = kind;
    }
}
