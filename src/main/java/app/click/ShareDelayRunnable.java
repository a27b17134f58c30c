/*
 * Runnable whose run method does nothing, so the delayed post that uses it has no effect.
 */
package app.click;

public final class ShareDelayRunnable implements Runnable {
    @Override
    public void run() {
    }
}
