package support;

/** The support module of an AdComponent; it holds no state. */
public final class SupportModule {
}
