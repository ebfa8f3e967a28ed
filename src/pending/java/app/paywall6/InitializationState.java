/*
 * Holds two boolean flags in state flows, both starting false: one for initialization and one for
 * purchase sync. Each flag is read through its getter's read-only wrapper and set to true by its
 * mark method. Nothing here clears the initialized flag, while the purchase-sync flag can be reset
 * to false for tests.
 */
package app.paywall6;

import app.flow2.MutableStateFlow;
import app.flow2.ReadOnlyStateFlow;
import app.flow2.StateFlowFactory;
import app.flow2.StateValueHolder;

public final class InitializationState {
    private InitializationState() {}

    public static final InitializationState INSTANCE = new InitializationState();

    public static final MutableStateFlow initializedFlag = StateFlowFactory.create(false);
    public static final ReadOnlyStateFlow initialized = new ReadOnlyStateFlow(initializedFlag);

    /** Becomes true once initialization has been marked complete. */
    public final StateValueHolder getInitialized() {
        return initialized;
    }

    /**
     * Repeated calls write true again, so marking is idempotent from the caller's side.
     */
    public final void markInitialized() {
        initializedFlag.setIf(null, Boolean.TRUE);
    }

    public static final MutableStateFlow purchasesSyncedFlag = StateFlowFactory.create(false);
    public static final ReadOnlyStateFlow purchasesSynced = new ReadOnlyStateFlow(purchasesSyncedFlag);

    /** Becomes true once the purchase sync has been marked complete. */
    public final StateValueHolder getPurchasesSynced() {
        return purchasesSynced;
    }

    public final void markPurchasesSynced() {
        purchasesSyncedFlag.setIf(null, Boolean.TRUE);
    }

    /**
     * Only the purchase-sync flag has a reset, so a test that needs initialization to be false
     * again cannot get it from this class.
     */
    public final void resetPurchasesSyncedForTests$InAppSdk() {
        purchasesSyncedFlag.setIf(null, Boolean.FALSE);
    }
}
