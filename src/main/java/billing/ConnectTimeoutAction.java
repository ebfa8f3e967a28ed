/*
 * Completes a queued wait for the billing connection, racing a timeout runnable that shares the
 * same done flag. Kind 0 re-posts itself as kind 1 on the main looper, and kind 1 finishes the
 * wait.
 */
package billing;

import app.actions.DeferredCallback;
import kotlin.jvm.functions.Function0;
import java.util.concurrent.atomic.AtomicBoolean;
import app.billing3.MainThreadKt;
import kotlin.Unit;

public final class ConnectTimeoutAction implements Function0<Object> {

  public final AtomicBoolean done;

  public final BillingManager manager;

  public final DeferredCallback timeoutRunnable;

  public final kotlin.jvm.functions.Function1 callback;

  public final int kind;

  public ConnectTimeoutAction(final AtomicBoolean done, final BillingManager manager, final DeferredCallback timeoutRunnable, final kotlin.jvm.functions.Function1 callback, final int kind) {
    this.kind = kind;
    this.done = done;
    this.manager = manager;
    this.timeoutRunnable = timeoutRunnable;
    this.callback = callback;
  }

  @Override
  public final Object invoke() {
    switch (kind) {
      case 0 -> {
        // completes on the main looper
        MainThreadKt.runOnMainLooper((kotlin.jvm.functions.Function0) new ConnectTimeoutAction(done, manager, timeoutRunnable, callback, 1));
      }
      default -> {
        // The compareAndSet lets only the first caller to flip done go on; when this action wins,
        // it removes the pending timeout post before the callback gets true.
        if (done.compareAndSet(false, true)) {
          manager.mainHandler.removeCallbacks(timeoutRunnable);
          callback.invoke(true);
        }
      }
    }
    return Unit.INSTANCE;
  }

}
