/*
 * Runs deferred billing work against a BillingManager2 when invoked; BillingClientListener invokes
 * the manager's instance after each successful setup. Kind 0 reads stored acknowledgement tokens
 * and acknowledges each one again. Other kinds take the single pending purchase request and launch
 * the billing flow for it again. On any failure they clear the repository's active-flow state and
 * report a failed BillingFlowResult to the request's own callback.
 */
package billing;

import app.compose.DispatchingThunk;
import java.util.Set;
import app.paywall6.BillingEventBus;
import app.paywall6.PaywallFailure;
import billing.config.IapStateStore;
import kotlin.Unit;
import timber.log.Timber;

/*  Kind 0 retries acknowledgements left pending by a previous session;
    any other kind retries a deferred launchBillingFlow request.          */
public final class PendingTask  implements kotlin.jvm.functions.Function0
{

    public final  BillingManager2 repository;

    public final int kind;

    public PendingTask(final BillingManager2 repository,final int kind) {
        this.kind = kind;
        this.repository = repository;
    }


    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0 -> {
                BillingManager2 manager = this.repository;
                // An empty set skips both the log line and the acknowledgements; each token gets
                // its own DispatchingThunk built with that token.
                Set<String> tokens = IapStateStore.INSTANCE.getPendingAckTokens(manager.context);
                if (!tokens.isEmpty()) {
                    Timber.d(
                            "[Billing] retrying %d pending acknowledgment(s) from previous session",
                            tokens.size());
                    for (String token : tokens) {
                        manager.acknowledgePurchase(token,"unknown-pending-ack",new DispatchingThunk(token, 1));
                    }
                }
            }
            default -> {
                BillingManager2 manager = this.repository;
                Unit unit = Unit.INSTANCE;
                PendingPurchaseRequest pendingPurchaseRequest = manager.pendingRequest;
                if (pendingPurchaseRequest == null) {
                    return unit;
                }
                // The request is cleared before launching, so it is used at most once; a second
                // invoke finds null and returns at once.
                manager.pendingRequest = null;
                // The flow is launched only when the activity is neither finishing nor destroyed;
                // otherwise the else branch fails the request with code -1.
                if (!pendingPurchaseRequest.activity.isFinishing() && !pendingPurchaseRequest.activity.isDestroyed()) {
                    com.android.billingclient.api.BillingClient conn = manager.billingClient.billingClient;
                    // A null client leaves billingResult null, which the failure branch treats as
                    // code -1.
                    com.android.billingclient.api.BillingResult billingResult = conn != null ? conn.launchBillingFlow(pendingPurchaseRequest.activity, pendingPurchaseRequest.params) : null;

                    Timber.d(
                            "[Billing] launchBillingFlow retry result: code=%d",
                            billingResult != null ? billingResult.getResponseCode() : -1);


                    // Code 0 ends here with nothing more to do, leaving flowActive and
                    // activeCallback as they are; any other code, or a null result, resets both
                    // and fails the request.
                    if (billingResult == null || billingResult.getResponseCode() != 0) {
                        manager.flowActive.set(false);
                        manager.activeCallback.set(null);
                        int retryCode = billingResult != null ? billingResult.getResponseCode() : -1;
                        // For example, a null client gives code -1 and the message billingClient
                        // null on retry, in both the event and the result.
                        String retryMessage = billingResult != null && billingResult.getDebugMessage() != null ? billingResult.getDebugMessage() : "billingClient null on retry";

                        Timber.e(
                                "[Billing] launchBillingFlow retry failed: " +
                                        "code=%d msg=%s",
                                retryCode,
                                retryMessage
                        );
                        BillingEventBus.INSTANCE.onBillingError(
                                new PaywallFailure.PurchaseFailed(
                                        retryCode,
                                        retryMessage,
                                        pendingPurchaseRequest.productId
                                )
                        );

                        pendingPurchaseRequest.onResult.invoke(
                                new BillingFlowResult(
                                        false,
                                        retryCode,
                                        false,
                                        null,
                                        0L,
                                        false,
                                        retryMessage,
                                        false,
                                        440
                                )
                        );


                    }
                } else {

                    // Unlike the launch-failure branch, this path sends no error event on
                    // BillingEventBus; only the request's callback hears about it.
                    Timber.w("[Billing] Activity gone before retry for %s — failing", pendingPurchaseRequest.productId);

                    manager.flowActive.set(false);
                    manager.activeCallback.set(null);

                    pendingPurchaseRequest.onResult.invoke(
                            new BillingFlowResult(
                                    false,
                                    -1,
                                    false,
                                    null,
                                    0L,
                                    false,
                                    "activity gone",
                                    false,
                                    440
                            )
                    );

                }
            }

        }
        return Unit.INSTANCE;
    }
}
