package app.work;

import d2.k_2;

/**
 * Static initialization runs once, on the first access to this class.
 */
public final class WorkerTags {
  // Read by other code only to run the static initializer below.
  public static final int initialized;

  static {
    initialized = 0;
    k_2.b("ConstraintTrkngWrkr");
  }
}
