/*
 * Checked exception carrying only a message; no cause is ever attached.
 */
package patch;

/** A patch that cannot be applied: wrong magic or version. */
public class PatchException extends Exception {
    public PatchException(String message) {
        super(message);
    }
}
