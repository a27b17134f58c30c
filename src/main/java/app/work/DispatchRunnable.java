package app.work;

import androidx.work.impl.workers.ConstraintTrackingWorker;

import e3.m_2;

import f6.n;

import r9.j;
import r9.j$a;

/**
 * Runs one of three tasks picked by kind, and first and second are cast to suit that kind, so
 * callers must pass the matching pair.
 */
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
        i9.a_2 innerFuture = (i9.a_2) second;
        // Retry when the constraints became unmet, otherwise hand over the delegate's future.
        synchronized (worker.y) {
          if (worker.z) {
            o2.c_2<androidx.work.c_2.a_2> future = worker.A;
            int initialized = WorkerTags.initialized;
            future.j(new androidx.work.c_2.a_2.b_2());
          } else {
            worker.A.l(innerFuture);
          }
        }
        return;
      }
      case 1: {
        n.a_2 holder = (n.a_2) first;
        m_2 event = (m_2) second;
        // The empty block still waits for any thread holding the event's monitor before w is
        // called.
        synchronized (event) {
        }
        holder.b.w(event);
        return;
      }
    }
    // Any kind other than 0 or 1 runs first as a Runnable, then completes the callback's future;
    // an exception goes to the callback instead.
    j.b_2 callback = (j.b_2) second;
    try {
      ((Runnable) first).run();
      j future = ((j$a) callback).this$0;
      Object success = z.a_2.z_3;
      if (z.a_2.y.b(future, null, success)) {
        z.a_2.e(future);
      }
    } catch (Exception e) {
      ((j$a) callback).a(e);
    }
  }
}
