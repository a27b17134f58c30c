package app.core;

/** Makes the parsers of an AdComponent. */
public interface ParserFactory {
}
