/*
 * Keeps one billing client and its connection state, and holds work that needs a connection until
 * one exists. Callers hand work to enqueue or executeWithTimeout, and enqueue starts a connection
 * when disconnected. BillingClientListener, attached in startConnection, later moves
 * connectionState and calls drainPendingOperations on success. connectionState, reconnectAttempts,
 * pendingOperations and mainHandler are shared with that listener, which changes them directly.
 */
package billing;

import app.actions.DeferredCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import errors.InternalErrorException;
import timber.log.Timber;

/**
 * Manages the BillingClient lifecycle:
 *   - Exponential-backoff reconnect (5 attempts, capped at 32 s)
 *   - Pending operation queue, drained once connected
 *   - BillingClient construction and connection
 */
public final class BillingManager {

  public final Context context;

  /**
   * Volatile so a client built on one thread is seen by the others; once set, later
   * startConnection calls reuse it instead of building another.
   */
  public volatile BillingClient billingClient;

  public final BillingManager2 repository;

  public final PendingTask pendingTask;

  public final StateFlow<Boolean> readOnlyConnected;

  public final MutableStateFlow<Boolean> connectedFlow;

  /**
   * Copy-on-write, so enqueue can add entries while a drain works through its own snapshot.
   */
  public final CopyOnWriteArrayList<kotlin.jvm.functions.Function0> pendingOperations;

  /**
   * Holds a ConnectionState; it starts as DISCONNECTED and only startConnection moves it to
   * CONNECTING.
   */
  public final AtomicReference connectionState;

  public final Handler mainHandler;

  public final AtomicInteger reconnectAttempts;

  public BillingManager(final Context context, final BillingManager2 repository, final PendingTask pendingTask) {
    this.context = context;
    this.repository = repository;
    this.pendingTask = pendingTask;
    this.connectionState = new AtomicReference<ConnectionState>(ConnectionState.DISCONNECTED);
    Boolean defaultValue = false;
    MutableStateFlow<Boolean> flow = StateFlowKt.MutableStateFlow(defaultValue);
    this.connectedFlow = flow;
    this.readOnlyConnected = FlowKt.asStateFlow(connectedFlow);
    this.pendingOperations = new CopyOnWriteArrayList<kotlin.jvm.functions.Function0>();
    this.mainHandler = new Handler(Looper.getMainLooper());
    this.reconnectAttempts = new AtomicInteger(0);
  }

  public final void drainPendingOperations() {
                List pending;
                do {
                    // Each pass snapshots the queue and removes exactly those entries, so actions
                    // added while a pass runs are picked up by the next pass. The loop stops on
                    // the first pass that finds nothing.
                    synchronized (this.pendingOperations) {
                        pending = CollectionsKt.toList(this.pendingOperations);
                        CopyOnWriteArrayList queue = this.pendingOperations;
                        Collection drained = CollectionsKt.toSet(pending);
                        queue.removeAll(drained);
                    }
                    Timber.d("[Billing] draining %d pending block(s)", pending.size());
                    for (kotlin.jvm.functions.Function0 action : (List<kotlin.jvm.functions.Function0>) pending) {
                        try {
                            action.invoke();
                        } catch (Throwable throwable) {
                            // A failing action is logged and does not stop the
                            // remaining actions in the pass.
                            android.util.Log.w("BillingManager", "caught", throwable);
                        }
                    }
                } while (!pending.isEmpty());
            }

  /* Invokes the callback with true right away when connected; otherwise queues it
     until the connection is up and posts the timeout runnable on the main handler. */

  public final void executeWithTimeout(final long timeoutMillis, final kotlin.jvm.functions.Function1 callback) {
    if (this.connectionState.get() == ConnectionState.CONNECTED) {
      callback.invoke(true);
      return;
    }
    // Shared by the timeout runnable and the queued ConnectTimeoutAction, so the two can tell
    // which one completed first.
    AtomicBoolean done = new AtomicBoolean(false);
    DeferredCallback timeoutRunnable = new DeferredCallback(done, timeoutMillis, callback, 5);
    // A negative timeout is clamped, so -500 posts the timeout with a delay of 0 ms.
    long delayMs = timeoutMillis >= 0L ? timeoutMillis : 0L;
    mainHandler.postDelayed(timeoutRunnable, delayMs);
    enqueue(new ConnectTimeoutAction(done, this, timeoutRunnable, callback, 0));
  }

  public final void enqueue(final kotlin.jvm.functions.Function0 action) {
    pendingOperations.add(action);
    // The action is queued before the state is read, so if the state turns CONNECTED just
    // afterwards, the action is still in the queue for the drain that follows.
    ConnectionState currentState = (ConnectionState) connectionState.get();

    if (currentState == null) {
      // no state yet: connect below
    } else {
      switch (currentState) {
        case CONNECTING:
          // A connection is already starting, and the listener drains the queue once setup
          // succeeds.
          return;

        case CONNECTED:
          drainPendingOperations();
          return;

        case DISCONNECTED:
          break;

        default:
          throw new InternalErrorException(13);
      }
    }

    startConnection();
  }


  public final void startConnection() {
                /* atomic test-and-set: only one thread wins DISCONNECTED→CONNECTING */
                AtomicReference state = connectionState;
                ConnectionState prev = ConnectionState.DISCONNECTED;
                go:
                do {
                    if (state.compareAndSet(prev, ConnectionState.CONNECTING)) {
                        if (billingClient != null) {
                            billingClient.startConnection(new BillingClientListener(this)); // reuse the built client
                            break go;
                        }
                        Timber.d("[Billing] startConnection: attempt %d", reconnectAttempts.get() + 1);
                        BillingClient.Builder builder = BillingClient.newBuilder(context);
                        builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build());

                        builder.setListener(repository);
                        builder.enableAutoServiceReconnection();
                        billingClient = builder.build();

                        BillingClient client = billingClient;
                        client.startConnection(new BillingClientListener(this));

                        break go;
                    }
                    /* re-read: someone else may have already advanced the state */
                } while (connectionState.get() == ConnectionState.DISCONNECTED);
            }

}
