/*
 * Keeps only four of its eleven constructor arguments; the modules, key, clock, timer and byte
 * helper are accepted and then dropped.
 */
package app.core;

import config.ConfigModule;
import crypto.Key;
import support.SupportModule;

/** Keeps the parent, the scheduler and the two factories it is built with; the factories may be null. */
public final class AdComponent {
    public final ParentComponent parent;
    public final SchedulerSource scheduler;
    public final LoggerFactory loggerFactory;
    public final ParserFactory parserFactory;

    /**
     * Arguments are stored without null checks; callers must still pass all eleven in this order.
     */
    public AdComponent(ParentComponent parent, CoreModule coreModule, SupportModule supportModule, Key key,
            ConfigModule configModule, ClockSource clock, TimerSource timer, ByteHelper byteHelper,
            SchedulerSource scheduler, LoggerFactory loggerFactory, ParserFactory parserFactory) {
        this.parent = parent;
        this.scheduler = scheduler;
        this.loggerFactory = loggerFactory;
        this.parserFactory = parserFactory;
    }
}
