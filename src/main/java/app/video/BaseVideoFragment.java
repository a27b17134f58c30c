/*
 * Gives video list fragments two hooks that do nothing unless overridden.
 */
package app.video;

import model.VideoItem;

import java.util.ArrayList;

public abstract class BaseVideoFragment extends BaseFragment {
  public void setVideoList(ArrayList<VideoItem> arrayList) {
  }

  public void applyViewMode(int i) {
  }
}
