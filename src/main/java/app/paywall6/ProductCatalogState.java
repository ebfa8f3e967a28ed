/*
 * Singleton that holds the product state in a state flow, which starts as an empty list. update
 * passes a new list to the mutable flow, and getState gives observers the read-only wrapper. The
 * test reset writes the empty list back. The store has the same structure as
 * ConsumableProductsState but holds state entries.
 */
package app.paywall6;

import com.calnotec.inapp.sdk.api.ProductCatalogInfo;

import java.util.List;

import java.util.Collections;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.StateFlow;

/** Reactive store of the product state. */
public final class ProductCatalogState {
    private ProductCatalogState() {}

    public static final ProductCatalogState INSTANCE = new ProductCatalogState();

    public static final MutableStateFlow<List<ProductCatalogInfo>> mutableCatalog = StateFlowKt.MutableStateFlow(Collections.emptyList());
    public static final StateFlow<List<ProductCatalogInfo>> state = FlowKt.asStateFlow(mutableCatalog);

    public static final StateFlow<List<ProductCatalogInfo>> getState() {
        return state;
    }

    public static final void update(List<ProductCatalogInfo> products) {
        mutableCatalog.setValue(products);
    }

    public static final void resetForTests$InAppSdk() {
        mutableCatalog.setValue(Collections.emptyList());
    }
}
