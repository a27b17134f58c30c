/*
 * Runnable whose run method does nothing, so posting it with a delay has no effect when it fires.
 */
package app.click;

public final class PrivacyDelayRunnable implements Runnable {
    @Override
    public void run() {
    }
}
