package app.core;

/** Tells the time to an AdComponent. */
public interface ClockSource {
}
