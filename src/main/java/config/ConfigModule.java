package config;

/** The configuration module of an AdComponent; it holds no state. */
public final class ConfigModule {
}
