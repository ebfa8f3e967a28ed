/*
 * A Runnable that picks one initialization step by taskId and runs it with the stored context.
 */
package utils;

import android.content.Context;

import com.inmobi.media.Tc;
import com.inmobi.media.aa_2;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import ads.AdStateStore;
import executors.EventCode;

public final class DeferredInitTask implements Runnable {

  public final Context context;
  public final int taskId;

  public DeferredInitTask(Context initTask, int i) {
    this.taskId = i;
    this.context = initTask;
  }

  @Override
  public final void run() {
    int i = this.taskId;
    Context context = this.context;
    switch (i) {
      case 0:
        // Task 0 only reschedules, starting task 1 on a new executor with at most one thread and
        // an unbounded queue, so the ad state load runs off the calling thread.
        new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue()).execute(new DeferredInitTask(context, 1));
        return;
      case 1:
        AdStateStore.load(context, new EventCode(12), AdStateStore.DEFAULT_STATE, false);
        return;
      case 2:
        Tc.d(context);
        return;
      case 3:
        Tc.b(context);
        return;
      default:
        // Every taskId other than 0 to 3, negative ones included, reaches this call.
        aa_2.a(context);
        return;
    }
  }
}
