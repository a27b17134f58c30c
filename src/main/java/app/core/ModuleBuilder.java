package app.core;

import config.ConfigModule;
import crypto.Key;
import support.SupportModule;

/**
 * The untyped fields are cast differently per method. The ParentComponent constructor serves
 * buildComponent. The TimelinePeriod constructor serves computeSelectedItems, with MediaPeriodKey,
 * FrozenList and FrozenMap values. Each instance must stay with one of these uses.
 */
public final class ModuleBuilder implements ComponentFactory {
  public Object clockImpl;
  public Object timerImpl;
  public Object schedulerImpl;
  public final Object config;
  public Object loggerFactory;
  public Object  parserFactory;

  public ModuleBuilder(TimelinePeriod c) {
    this.loggerFactory = FrozenList.EMPTY_ITERATOR;
    this.config = c;
    this.loggerFactory = ArrayFrozenList.EMPTY;
    this.parserFactory = ArrayFrozenMap.EMPTY;
  }

  public ModuleBuilder(ParentComponent config) {
    this.config = config;
  }

  @Override
  public final AdComponent buildComponent() {
    // All three sources must be set first. The logger and parser factories are passed as they
    // stand, possibly null.
    Checks.requireSet((ClockSource) this.clockImpl, ClockSource.class);
    Checks.requireSet((TimerSource) this.timerImpl, TimerSource.class);
    Checks.requireSet((SchedulerSource) this.schedulerImpl, SchedulerSource.class);
    return new AdComponent((ParentComponent) this.config, new CoreModule(), new SupportModule(), new Key(), new ConfigModule(), (ClockSource) this.clockImpl, (TimerSource) this.timerImpl, new ByteHelper(3), (SchedulerSource) this.schedulerImpl, (LoggerFactory) this.loggerFactory, (ParserFactory) this.parserFactory);
  }

  @Override
  public final ComponentFactory setLoggerFactory(LoggerFactory b) {
    this.loggerFactory = b;
    return this;
  }

  @Override
  public final ComponentFactory setParserFactory(ParserFactory c) {
    this.parserFactory = c;
    return this;
  }

  /**
   * Rebuilds the key-to-timeline map. With an empty queue it adds the timer, scheduler and clock
   * keys, skipping equal ones. Otherwise it adds every queued key, plus the clock key when not
   * queued. The old map is read throughout and replaced only at the end.
   */
  public final void computeSelectedItems(Timeline timeline) {
    FrozenMapBuilder builder = new FrozenMapBuilder(4);
    if (((FrozenList) this.loggerFactory).isEmpty()) {
      addIfPresent(builder, (MediaPeriodKey) this.timerImpl, timeline);
      if (!ObjectUtil.areEqual((MediaPeriodKey) this.schedulerImpl, (MediaPeriodKey) this.timerImpl)) {
        addIfPresent(builder, (MediaPeriodKey) this.schedulerImpl, timeline);
      }
      if (!(ObjectUtil.areEqual((MediaPeriodKey) this.clockImpl, (MediaPeriodKey) this.timerImpl) || (ObjectUtil.areEqual((MediaPeriodKey) this.clockImpl, (MediaPeriodKey) this.schedulerImpl)))) {
        addIfPresent(builder, (MediaPeriodKey) this.clockImpl, timeline);
      }
    } else {
      for (int i = 0; i < ((FrozenList) this.loggerFactory).size(); i++) {
        addIfPresent(builder, (MediaPeriodKey) ((FrozenList) this.loggerFactory).get(i), timeline);
      }
      if (!((FrozenList) this.loggerFactory).contains((MediaPeriodKey) this.clockImpl)) {
        addIfPresent(builder, (MediaPeriodKey) this.clockImpl, timeline);
      }
    }
    this.parserFactory = builder.build();
  }

  /**
   * Null keys are ignored. A key whose period exists in the new timeline maps to it; otherwise it
   * keeps its stored timeline, or is dropped if it had none.
   */
  public final void addIfPresent(FrozenMapBuilder builder, MediaPeriodKey key, Timeline timeline) {
    if (key != null) {
      if (timeline.getIndexOfPeriod(key.periodUid) != -1) {
        builder.put(key, timeline);
        return;
      }
      Timeline storedTimeline = (Timeline) ((FrozenMap) this.parserFactory).get(key);
      if (storedTimeline != null) {
        builder.put(key, storedTimeline);
      }
    }
  }

  /**
   * The period must match. While an ad plays, group and index must match too; for content, the key
   * must have no ad group and no next ad group (-1).
   */
  public static boolean matchesCriteria(MediaPeriodKey key, Object periodUid, boolean isPlayingAd, int adGroupIndex, int adIndexInAdGroup) {
    if (!key.periodUid.equals(periodUid)) {
      return false;
    }
    if (isPlayingAd) {
      return key.adGroupIndex == adGroupIndex && key.adIndexInAdGroup == adIndexInAdGroup;
    }
    return key.adGroupIndex == -1 && key.nextAdGroupIndex == -1;
  }

  /**
   * The first matching queued key wins. playingKey is tried only when the queue is empty.
   */
  public static MediaPeriodKey findBestMatch(Player player, FrozenList queue, MediaPeriodKey playingKey, TimelinePeriod period) {
    Timeline timeline = player.getTimeline();
    int periodIndex = player.getPeriodIndex();
    Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(periodIndex);
    if (!(player.isPlayingAd() || timeline.isEmpty())) {
      timeline.getPeriod(periodIndex, period, false);
      player.getContentPosition();
    }
    for (int i = 0; i < queue.size(); i++) {
      MediaPeriodKey candidate = (MediaPeriodKey) queue.get(i);
      if (matchesCriteria(candidate, periodUid, player.isPlayingAd(), player.getAdGroupIndex(), player.getAdIndexInAdGroup())) {
        return candidate;
      }
    }
    if (queue.isEmpty() && playingKey != null) {
      if (matchesCriteria(playingKey, periodUid, player.isPlayingAd(), player.getAdGroupIndex(), player.getAdIndexInAdGroup())) {
        return playingKey;
      }
    }
    return null;
  }
}
