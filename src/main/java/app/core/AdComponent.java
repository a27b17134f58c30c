package app.core;

import config.ConfigModule;
import crypto.Key;
import support.SupportModule;

/** Holds the modules and sources an ad is served with; the two factories may be null. */
public final class AdComponent {
    public final ParentComponent parent;
    public final CoreModule coreModule;
    public final SupportModule supportModule;
    public final Key key;
    public final ConfigModule configModule;
    public final ClockSource clock;
    public final TimerSource timer;
    public final ByteHelper byteHelper;
    public final SchedulerSource scheduler;
    public final LoggerFactory loggerFactory;
    public final ParserFactory parserFactory;

    public AdComponent(ParentComponent parent, CoreModule coreModule, SupportModule supportModule, Key key,
            ConfigModule configModule, ClockSource clock, TimerSource timer, ByteHelper byteHelper,
            SchedulerSource scheduler, LoggerFactory loggerFactory, ParserFactory parserFactory) {
        this.parent = parent;
        this.coreModule = coreModule;
        this.supportModule = supportModule;
        this.key = key;
        this.configModule = configModule;
        this.clock = clock;
        this.timer = timer;
        this.byteHelper = byteHelper;
        this.scheduler = scheduler;
        this.loggerFactory = loggerFactory;
        this.parserFactory = parserFactory;
    }
}
