/*
 * Singleton that holds the current non-subscription product list in a state flow, which starts as
 * an empty list. update passes a new list to the mutable flow, and getState hands observers the
 * read-only wrapper. The test reset puts the empty list back, returning the store to its starting
 * value.
 */
package app.paywall6;

import com.calnotec.inapp.sdk.api.ConsumableProductInfo;

import java.util.List;

import java.util.Collections;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;

/** Reactive store of non-subscription products. */
public final class ConsumableProductsState {
    private ConsumableProductsState() {}

    public static final ConsumableProductsState INSTANCE = new ConsumableProductsState();

    public static final MutableStateFlow<List<ConsumableProductInfo>> mutableConsumables = StateFlowKt.MutableStateFlow(Collections.emptyList());
    public static final StateFlow<List<ConsumableProductInfo>> state = FlowKt.asStateFlow(mutableConsumables);

    public static final StateFlow<List<ConsumableProductInfo>> getState() {
        return state;
    }

    public static final void update(List<ConsumableProductInfo> products) {
        mutableConsumables.setValue(products);
    }

    public static final void resetForTests$InAppSdk() {
        mutableConsumables.setValue(Collections.emptyList());
    }
}
