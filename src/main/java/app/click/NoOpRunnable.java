/*
 * A Runnable whose run method is empty, so executing it has no effect.
 */
package app.click;

public final class NoOpRunnable implements Runnable {
  public NoOpRunnable() {
  }

  @Override
  public final void run() {
  }
}
