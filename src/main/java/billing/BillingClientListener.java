/*
 * Reacts to the billing client's connection callbacks by updating state held on BillingManager:
 * connectionState, connectedFlow, reconnectAttempts and the pending queue. A successful setup
 * marks the manager connected, drains the queued work, runs the pending task and announces
 * readiness on BillingEventBus. A failed setup reports the failure. It then either schedules a
 * delayed reconnect on the main handler or, once the attempt counter has reached five, drops every
 * queued operation and gives up.
 */
package billing;

import android.os.Handler;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import java.util.List;
import java.util.Objects;
import app.paywall6.BillingEventBus;
import app.paywall6.InitializationState;
import app.paywall6.PaywallFailure;
import runnables.ISwitchRunnable;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import timber.log.Timber;

/**
 * Connection callbacks of the billing client. Updates the connection state and,
 * after a failed setup, schedules reconnects with exponential backoff.
 */
public final class BillingClientListener implements BillingClientStateListener {

  /**
   * Owner of all the state this listener changes; the listener keeps none of its own.
   */
  public final BillingManager billingManager;

  public BillingClientListener(final BillingManager billingManager) {
    this.billingManager = billingManager;
  }

  @Override
  public final void onBillingServiceDisconnected() {
    Timber.w("[Billing] service disconnected — library will auto-reconnect");
    // Only state and flag updates happen on a disconnect; no reconnect is scheduled on this path.
    billingManager.connectionState.set(ConnectionState.DISCONNECTED);
    MutableStateFlow<Boolean> connectedFlow = billingManager.connectedFlow;
    Boolean connected = false;
    connectedFlow.setValue(connected);
    BillingEventBus eventBus = BillingEventBus.INSTANCE;
    eventBus.onBillingDisconnected();
  }

  @Override
  public final void onBillingSetupFinished(BillingResult result) {
    Timber.d("[Billing] onBillingSetupFinished: code=%d", result.getResponseCode());
    switch (result.getResponseCode()) {

      case 0: {
        billingManager.connectionState.set(ConnectionState.CONNECTED);
        MutableStateFlow<Boolean> connectedFlow = billingManager.connectedFlow;
        Boolean connected = true;
        connectedFlow.setValue(connected);
        // Resetting the counter means a later run of failures starts again at a 1000 ms delay and
        // gets the full five retries.
        billingManager.reconnectAttempts.set(0);
        // Queued operations run before pendingTask, and both run before listeners hear
        // onBillingReady.
        billingManager.drainPendingOperations();
        PendingTask pendingTask = billingManager.pendingTask;
        pendingTask.invoke();
        BillingEventBus eventBus = BillingEventBus.INSTANCE;
        eventBus.onBillingReady();
        return;
      }


      default: {
        billingManager.connectionState.set(ConnectionState.DISCONNECTED);
        MutableStateFlow<Boolean> connectedFlow = billingManager.connectedFlow;
        Boolean connected = false;
        connectedFlow.setValue(connected);
        Timber.e("[Billing] setup failed: code=%d msg=%s", result.getResponseCode(), result.getDebugMessage());

        BillingEventBus eventBus = BillingEventBus.INSTANCE;
        // The reported attempt number is the counter plus one, so the first failure, with the
        // counter at 0, is reported as attempt 1.
        PaywallFailure.ConnectionFailed setupFailure = new PaywallFailure.ConnectionFailed(billingManager.reconnectAttempts.get() + 1, result.getResponseCode(), Objects.requireNonNull(result.getDebugMessage()));
        eventBus.onBillingError(setupFailure);

        List pendingOperations = billingManager.pendingOperations;
        int reconnectAttempts = billingManager.reconnectAttempts.get();

        // After five failed attempts, give up and drop the queued operations.
        if (reconnectAttempts >= 5) {
          Timber.e("[Billing] max reconnect attempts (%d) reached — giving up", 5);
          PaywallFailure.ConnectionFailed giveUpFailure = new PaywallFailure.ConnectionFailed(billingManager.reconnectAttempts.get(), 0, "Max reconnect attempts reached");
          eventBus.onBillingError(giveUpFailure);

          List dropped = CollectionsKt.toList(pendingOperations);
          pendingOperations.clear();
          Timber.w("[Billing] %d pending operation(s) dropped after max reconnect", dropped.size());
          InitializationState.INSTANCE.markPurchasesSynced();
          return;
        }

        // Worked example: across successive failures the counter goes 1, 2, 3, 4, 5, giving delays
        // of 1000, 2000, 4000, 8000 and 16000 ms. The sixth failure finds the counter already at 5
        // and takes the give-up branch instead.
        int attempt = billingManager.reconnectAttempts.incrementAndGet();

        /* 1000 ms doubled per attempt, capped at 32000 ms */
        long backoffDelayMs = Math.min(1000L << attempt - 1, 32000L);

        Timber.d("[Billing] reconnect scheduled in %d ms (attempt %d)", backoffDelayMs, attempt);
        eventBus.onBillingReconnecting(attempt);
        Handler mainHandler = billingManager.mainHandler;
        ISwitchRunnable reconnect = new ISwitchRunnable(billingManager, 26);
        mainHandler.postDelayed(reconnect, backoffDelayMs);
      }
    }
  }


}
