package app.core;

/** The core module of an AdComponent; it holds no state. */
public final class CoreModule {
}
