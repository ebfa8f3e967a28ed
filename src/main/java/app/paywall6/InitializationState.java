/*
 * Holds two boolean flags in state flows, both starting false: one for initialization and one for
 * purchase sync. Each flag is read through its getter's read-only wrapper and set to true by its
 * mark method. Nothing here clears the initialized flag, while the purchase-sync flag can be reset
 * to false for tests.
 */
package app.paywall6;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;

public final class InitializationState {
    private InitializationState() {}

    public static final InitializationState INSTANCE = new InitializationState();

    public static final MutableStateFlow<Boolean> initializedFlag = StateFlowKt.MutableStateFlow(false);
    public static final StateFlow<Boolean> initialized = FlowKt.asStateFlow(initializedFlag);

    /** Becomes true once initialization has been marked complete. */
    public static final StateFlow<Boolean> getInitialized() {
        return initialized;
    }

    /**
     * Repeated calls write true again, so marking is idempotent from the caller's side.
     */
    public static final void markInitialized() {
        initializedFlag.setValue(Boolean.TRUE);
    }

    public static final MutableStateFlow<Boolean> purchasesSyncedFlag = StateFlowKt.MutableStateFlow(false);
    public static final StateFlow<Boolean> purchasesSynced = FlowKt.asStateFlow(purchasesSyncedFlag);

    /** Becomes true once the purchase sync has been marked complete. */
    public static final StateFlow<Boolean> getPurchasesSynced() {
        return purchasesSynced;
    }

    public static final void markPurchasesSynced() {
        purchasesSyncedFlag.setValue(Boolean.TRUE);
    }

    /**
     * Only the purchase-sync flag has a reset, so a test that needs initialization to be false
     * again cannot get it from this class.
     */
    public static final void resetPurchasesSyncedForTests$InAppSdk() {
        purchasesSyncedFlag.setValue(Boolean.FALSE);
    }
}
