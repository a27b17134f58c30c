/*
 * Stateless placeholder: no fields, and the constructor body is empty.
 */
package app.core;

/** One shared instance per kind; the kind only picks the instance and is not kept. */
public final class BufferPool {
    public BufferPool(int kind) {
    }
}
