package app.core;

/** One shared instance per kind; the kind tells the instances apart. */
public final class BufferPool {
    public final int kind;

    public BufferPool(int kind) {
        this.kind = kind;
    }
}
