/*
 * Resizes the player's swipe range whenever the watched view's bounds change. It sets
 * PlayVideo_Act's maxProgress and the maxima of its volume and brightness bars to three quarters
 * of the view's shorter side. It then re-syncs the volume bar from the music stream and resets
 * brightness to half.
 */
package app.click;

import android.view.View;
import android.widget.ProgressBar;

import com.zennotix.musicvideoplayer.hdmediaplayer.Activity.PlayVideo_Act;

public final class PlayVideoLayoutListener implements View.OnLayoutChangeListener {
  public final PlayVideo_Act activity;

  public PlayVideoLayoutListener(PlayVideo_Act act) {
    this.activity = act;
  }

  @Override
  public final void onLayoutChange(View view, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
    PlayVideo_Act playVideo_Act = this.activity;
    // A layout pass that keeps the same bounds is ignored, so the bars are not reset on every
    // relayout.
    if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
      // Example: a 1080x1920 view gives min(1080, 1920) = 1080, and 1080 * 0.75 = 810.
      int limitSwipeProvocation = (int) ((right - left < bottom - top ? right - left : bottom - top) * 0.75f);
      playVideo_Act.maxProgress = limitSwipeProvocation;
      playVideo_Act.volumeProgress.setMax(limitSwipeProvocation);
      playVideo_Act.brightnessProgress.setMax(limitSwipeProvocation);
      if (playVideo_Act.volumeController != null) {
        ProgressBar progressBar = playVideo_Act.volumeProgress;
        float f = progressBar.getMax();
        // Stream 3 is the music stream; at volume 5 of 15 with a max of 810, the bar gets (5/15) *
        // 810 = 270.
        progressBar.setProgress((int) ((((float) playVideo_Act.volumeController.audioManager.getStreamVolume(3))
                        / ((float) playVideo_Act.volumeController.audioManager.getStreamMaxVolume(3))) * f));
      }
      float f = 0.0f;
      if (0.0f < 0.5f) {
        f = 0.5f;
      }
      // With brightness 0.5 and a max of 810, the bar is set to 405; if this throws, the catch
      // applies 0.5 again and puts the bar at half its max.
      try {
        playVideo_Act.setScreenBrightness(f);
        playVideo_Act.brightnessProgress.setProgress((int) (f * ((float) limitSwipeProvocation)));
      } catch (Exception e) {
        e.printStackTrace();
        playVideo_Act.setScreenBrightness(0.5f);
        ProgressBar progressBar2 = playVideo_Act.brightnessProgress;
        progressBar2.setProgress(progressBar2.getMax() / 2);
      }
    }
  }
}
