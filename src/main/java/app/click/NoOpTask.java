/*
 * Another Runnable with an empty run; running it changes nothing.
 */
package app.click;

public final class NoOpTask implements Runnable {
  public NoOpTask() {
  }

  @Override
  public final void run() {
  }
}
