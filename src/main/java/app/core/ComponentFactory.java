/*
 * The setters return the factory so calls can chain before buildComponent.
 */
package app.core;

/** Collects what an AdComponent needs, then builds it. */
public interface ComponentFactory {
    AdComponent buildComponent();

    ComponentFactory setLoggerFactory(LoggerFactory loggerFactory);

    ComponentFactory setParserFactory(ParserFactory parserFactory);
}
