package app.work;

import androidx.work.Logger;

/**
 * Static initialization runs once, on the first access to this class.
 */
public final class WorkerTags {
  // Read by other code only to run the static initializer below.
  public static final int initialized;

  static {
    initialized = 0;
    Logger.tagWithPrefix("ConstraintTrkngWrkr");
  }
}
