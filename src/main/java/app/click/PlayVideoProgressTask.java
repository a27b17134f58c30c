/*
 * Polls PlayVideo_Act every 500 ms to keep its controls and playlist in step with playback. Each
 * run hides the controls after 3 s without interaction and reschedules itself on the control
 * container. When a player exists, it then updates the play/pause drawable on play-state changes,
 * marks and titles a newly ready video, and scrolls the playlist to the service's current index.
 * Change detection relies on three fields the activity keeps between runs: pausedByActivity,
 * currentVideoInfo and lastPlayingIndex.
 */
package app.click;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;
import com.zennotix.musicvideoplayer.hdmediaplayer.VP_Service.Service_VideoPlay;

import ratedialog.DownloadHelper;

public final class PlayVideoProgressTask implements Runnable {
  public final PlayVideo_Act activity;

  public PlayVideoProgressTask(PlayVideo_Act playVideo_Act) {
    this.activity = playVideo_Act;
  }

  @Override
  public final void run() {
    long currentTimeMillis = System.currentTimeMillis();
    PlayVideo_Act playVideo_Act = this.activity;
    // Example: a last touch at 10000 ms and now at 13001 ms gives 3001 > 3000, so the controls
    // hide; at a gap of exactly 3000 they stay.
    if (currentTimeMillis - playVideo_Act.lastInteractionTime > 3000) {
      playVideo_Act.hideControlViews();
      DownloadHelper.controlsHidden = true;
    }
    // Rescheduling comes before the player checks, so the loop keeps polling even while no player
    // exists.
    this.activity.controlContainer.postDelayed(this, 500L);
    if (this.activity.playerManager.getPlayer() != null) {
      PlayVideo_Act playVideo_Act2 = this.activity;
      // Acts only when playWhenReady changes, so the list and drawable update once per transition.
      if (playVideo_Act2.pausedByActivity != playVideo_Act2.playerManager.getPlayer().getPlayWhenReady()) {
        PlayVideo_Act playVideo_Act3 = this.activity;
        playVideo_Act3.pausedByActivity = playVideo_Act3.playerManager.getPlayer().getPlayWhenReady();
        if (this.activity.getPlaylistAdapter() != null) {
          this.activity.getPlaylistAdapter().markPlaying(this.activity.playerManager.currentVideo.id);
        }
        // A true playWhenReady shows the playing state and false the paused one; the false
        // argument is passed on both branches.
        if (this.activity.pausedByActivity) {
          this.activity.playPauseDrawable.showPlaying(false);
        } else {
          this.activity.playPauseDrawable.showPaused(false);
        }
      }
      // Highlights the new video only once the player is ready, then remembers it so this runs once.
      if (this.activity.currentVideoInfo != this.activity.playerManager.currentVideo
          && this.activity.playerManager.getPlayer().getPlaybackState() == Player.STATE_READY) {
        if (this.activity.getPlaylistAdapter() != null) {
          this.activity.getPlaylistAdapter().markPlaying(this.activity.playerManager.currentVideo.id);
        }
        PlayVideo_Act playVideo_Act4 = this.activity;
        playVideo_Act4.currentVideoInfo = playVideo_Act4.playerManager.currentVideo;
        playVideo_Act4.setTitle(playVideo_Act4.currentVideoInfo.title);
      }
      int lastIndex = this.activity.lastPlayingIndex;
      Service_VideoPlay service_VideoPlay = this.activity.playerManager.service;
      int noIndex = -1;
      // A missing service counts as index -1, so losing the service also registers as a change.
      if (lastIndex != (service_VideoPlay == null ? noIndex : service_VideoPlay.getCurrentIndex())) {
        PlayVideo_Act playVideo_Act5 = this.activity;
        Service_VideoPlay currentService = playVideo_Act5.playerManager.service;
        playVideo_Act5.lastPlayingIndex = currentService != null
            ? currentService.getCurrentIndex()
            : noIndex;
        int index = this.activity.lastPlayingIndex;
        // The bounds check keeps -1, and any index past the playlist's end, from being scrolled
        // to.
        if (index >= 0 && index < this.activity.playerManager.playlist.size()) {
          RecyclerView recyclerView = this.activity.playlistRecycler;
          int position = this.activity.lastPlayingIndex;
          // No scroll happens while layout is suppressed or before a layout manager is attached.
          if (!recyclerView.isLayoutSuppressed()) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager != null) {
              layoutManager.smoothScrollToPosition(recyclerView, null, position);
            }
          }
        }
      }
    }
  }
}
