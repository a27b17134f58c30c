package app.core;

/** Times events for an AdComponent. */
public interface TimerSource {
}
