package app.core;

/** Runs an AdComponent's scheduled work. */
public interface SchedulerSource {
}
