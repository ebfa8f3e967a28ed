/*
 * Singleton that holds the current non-subscription product list in a state flow, which starts as
 * an empty list. update passes a new list to the mutable flow, and getState hands observers the
 * read-only wrapper. The test reset puts the empty list back, returning the store to its starting
 * value.
 */
package app.paywall6;

import com.calnotec.inapp.sdk.api.ConsumableProductInfo;

import java.util.List;

import app.collections.EmptyListHolder;
import app.flow2.MutableStateFlow;
import app.flow2.ReadOnlyStateFlow;
import app.flow2.StateFlowFactory;
import app.flow2.StateValueHolder;

/** Reactive store of non-subscription products. */
public final class ConsumableProductsState {
    private ConsumableProductsState() {}

    public static final ConsumableProductsState INSTANCE = new ConsumableProductsState();

    public static final MutableStateFlow mutableConsumables = StateFlowFactory.create(EmptyListHolder.EMPTY);
    public static final ReadOnlyStateFlow consumables = new ReadOnlyStateFlow(mutableConsumables);

    public final StateValueHolder getState() {
        return consumables;
    }

    public final void update(List<ConsumableProductInfo> products) {
        mutableConsumables.setIf(null, products);
    }

    public final void resetForTests$InAppSdk() {
        mutableConsumables.setIf(null, EmptyListHolder.EMPTY);
    }
}
