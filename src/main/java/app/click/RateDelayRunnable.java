/*
 * Runnable whose run method does nothing, so the delayed post that uses it has no effect when it
 * fires.
 */
package app.click;

public final class RateDelayRunnable implements Runnable {
    @Override
    public void run() {
    }
}
