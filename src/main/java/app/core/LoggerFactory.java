package app.core;

/** Makes the loggers of an AdComponent. */
public interface LoggerFactory {
}
