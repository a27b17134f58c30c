package app.work;

import androidx.work.ListenableWorker;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.Field;

/**
 * Runs one of three tasks picked by kind, and first and second are cast to suit that kind, so
 * callers must pass the matching pair.
 */
@SuppressWarnings("unchecked")
public final class DispatchRunnable implements Runnable {
  public final int kind;

  public final Object first;

  public final Object second;

  public DispatchRunnable(int i, Object obj, Object obj2) {
    this.kind = i;
    this.first = obj;
    this.second = obj2;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0: {
        ConstraintTrackingWorker worker = (ConstraintTrackingWorker) first;
        ListenableFuture<ListenableWorker.Result> innerFuture = (ListenableFuture<ListenableWorker.Result>) second;
        // Retry when the constraints became unmet, otherwise hand over the delegate's future.
        // The worker keeps its lock, flag and future package-private, so they are read by name.
        synchronized (workerField(worker, "mLock")) {
          if ((Boolean) workerField(worker, "mAreConstraintsUnmet")) {
            SettableFuture<ListenableWorker.Result> future = (SettableFuture<ListenableWorker.Result>) workerField(worker, "mFuture");
            int initialized = WorkerTags.initialized;
            future.set(ListenableWorker.Result.retry());
          } else {
            ((SettableFuture<ListenableWorker.Result>) workerField(worker, "mFuture")).setFuture(innerFuture);
          }
        }
        return;
      }
      case 1: {
        VideoRendererEventListener listener = (VideoRendererEventListener) first;
        DecoderCounters event = (DecoderCounters) second;
        // The empty block still waits for any thread holding the event's monitor before
        // onVideoDisabled is called.
        synchronized (event) {
        }
        listener.onVideoDisabled(event);
        return;
      }
    }
    // Any kind other than 0 or 1 runs first as a Runnable, then completes the future in second
    // with null; an exception fails that future instead.
    SettableFuture<Object> future = (SettableFuture<Object>) second;
    try {
      ((Runnable) first).run();
      future.set(null);
    } catch (Exception e) {
      future.setException(e);
    }
  }

  private static Object workerField(ConstraintTrackingWorker worker, String name) {
    try {
      Field field = ConstraintTrackingWorker.class.getDeclaredField(name);
      field.setAccessible(true);
      return field.get(worker);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
