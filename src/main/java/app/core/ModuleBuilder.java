/*
 * Holds loosely typed slots used in one of two ways. As a fluent factory it gathers three sources
 * plus optional logger and parser factories, then assembles an AdComponent with fresh modules. As
 * a tracker, computeSelectedItems rebuilds the map from media period id to timeline for the three
 * single ids and the queue list, carrying older timelines over through addIfPresent. findBestMatch
 * then picks the id that fits the player's current period and ad state.
 */
package app.core;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource.MediaPeriodId;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import config.ConfigModule;
import crypto.Key;
import support.SupportModule;

/**
 * The untyped fields are cast differently per method. The ParentComponent constructor serves
 * buildComponent. The Timeline.Period constructor serves computeSelectedItems, with MediaPeriodId,
 * ImmutableList and ImmutableMap values. Each instance must stay with one of these uses.
 */
public final class ModuleBuilder implements ComponentFactory {
  public Object clockImpl;
  public Object timerImpl;
  public Object schedulerImpl;
  public final Object config;
  public Object loggerFactory;
  public Object  parserFactory;

  /**
   * Starts the list and the map empty so the casts in computeSelectedItems and addIfPresent hold
   * before any update.
   */
  public ModuleBuilder(Timeline.Period c) {
    this.config = c;
    this.loggerFactory = ImmutableList.of();
    this.parserFactory = ImmutableMap.of();
  }

  /**
   * The logger and parser slots stay null until their setters run.
   */
  public ModuleBuilder(ParentComponent config) {
    this.config = config;
  }

  @Override
  public final AdComponent buildComponent() {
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

  public final void computeSelectedItems(Timeline timeline) {
    ImmutableMap.Builder<MediaPeriodId, Timeline> builder = ImmutableMap.builderWithExpectedSize(4);
    // The map builder rejects duplicate keys when built, so each single id is added only if it
    // differs from the ids already added.
    if (((ImmutableList) this.loggerFactory).isEmpty()) {
      addIfPresent(builder, (MediaPeriodId) this.timerImpl, timeline);
      if (!Util.areEqual((MediaPeriodId) this.schedulerImpl, (MediaPeriodId) this.timerImpl)) {
        addIfPresent(builder, (MediaPeriodId) this.schedulerImpl, timeline);
      }
      if (!(Util.areEqual((MediaPeriodId) this.clockImpl, (MediaPeriodId) this.timerImpl) || (Util.areEqual((MediaPeriodId) this.clockImpl, (MediaPeriodId) this.schedulerImpl)))) {
        addIfPresent(builder, (MediaPeriodId) this.clockImpl, timeline);
      }
    } else {
      // With a non-empty queue its ids come first, and clockImpl is added only when the queue
      // lacks it.
      for (int i = 0; i < ((ImmutableList) this.loggerFactory).size(); i++) {
        addIfPresent(builder, (MediaPeriodId) ((ImmutableList) this.loggerFactory).get(i), timeline);
      }
      if (!((ImmutableList) this.loggerFactory).contains((MediaPeriodId) this.clockImpl)) {
        addIfPresent(builder, (MediaPeriodId) this.clockImpl, timeline);
      }
    }
    // The new map replaces the old one only at the end, because addIfPresent still reads the old
    // map while the new one is built.
    this.parserFactory = builder.build();
  }

  public final void addIfPresent(ImmutableMap.Builder<MediaPeriodId, Timeline> builder, MediaPeriodId key, Timeline timeline) {
    // A null id adds nothing. An id whose period is in the new timeline maps to that timeline.
    // Otherwise the id keeps the timeline the previous map stored for it, and it is dropped if
    // none was stored.
    if (key != null) {
      if (timeline.getIndexOfPeriod(key.periodUid) != -1) {
        builder.put(key, timeline);
        return;
      }
      Timeline storedTimeline = (Timeline) ((ImmutableMap) this.parserFactory).get(key);
      if (storedTimeline != null) {
        builder.put(key, storedTimeline);
      }
    }
  }

  /**
   * The period must match. While an ad plays, group and index must match too; for content, the key
   * must have no ad group, and its next ad group must be the one after the content position.
   */
  public static boolean matchesCriteria(MediaPeriodId key, Object periodUid, boolean isPlayingAd, int adGroupIndex, int adIndexInAdGroup, int nextAdGroupIndex) {
    if (!key.periodUid.equals(periodUid)) {
      return false;
    }
    if (isPlayingAd) {
      return key.adGroupIndex == adGroupIndex && key.adIndexInAdGroup == adIndexInAdGroup;
    }
    return key.adGroupIndex == -1 && key.nextAdGroupIndex == nextAdGroupIndex;
  }

  public static MediaPeriodId findBestMatch(Player player, ImmutableList queue, MediaPeriodId playingKey, Timeline.Period period) {
    Timeline timeline = player.getCurrentTimeline();
    int periodIndex = player.getCurrentPeriodIndex();
    // With an empty timeline the uid is null, so no candidate's period matches and the result is
    // null.
    Object periodUid = timeline.isEmpty() ? null : timeline.getUidOfPeriod(periodIndex);
    // -1 while an ad plays or with no timeline: no ad group comes after the content position.
    int nextAdGroupIndex = -1;
    if (!(player.isPlayingAd() || timeline.isEmpty())) {
      timeline.getPeriod(periodIndex, period, false);
      // The content position is converted from milliseconds to microseconds and shifted into
      // period time. For example, 5000 ms with the period starting 1,000,000 us into the window
      // looks up the ad group after 4,000,000 us.
      nextAdGroupIndex = period.getAdGroupIndexAfterPositionUs(Util.msToUs(player.getContentPosition()) - period.getPositionInWindowUs());
    }
    // The first matching queue entry wins, so queue order decides between candidates.
    for (int i = 0; i < queue.size(); i++) {
      MediaPeriodId candidate = (MediaPeriodId) queue.get(i);
      if (matchesCriteria(candidate, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), nextAdGroupIndex)) {
        return candidate;
      }
    }
    // The single id is tried only when the queue is empty, not when the queue simply holds no
    // match.
    if (queue.isEmpty() && playingKey != null) {
      if (matchesCriteria(playingKey, periodUid, player.isPlayingAd(), player.getCurrentAdGroupIndex(), player.getCurrentAdIndexInAdGroup(), nextAdGroupIndex)) {
        return playingKey;
      }
    }
    return null;
  }
}
