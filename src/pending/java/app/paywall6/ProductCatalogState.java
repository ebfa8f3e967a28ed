/*
 * Singleton that holds the product catalog in a state flow, which starts as an empty list. update
 * passes a new list to the mutable flow, and getState gives observers the read-only wrapper. The
 * test reset writes the empty list back. The store has the same structure as
 * ConsumableProductsState but holds catalog entries.
 */
package app.paywall6;

import com.calnotec.inapp.sdk.api.ProductCatalogInfo;

import java.util.List;

import app.collections.EmptyListHolder;
import app.flow2.MutableStateFlow;
import app.flow2.ReadOnlyStateFlow;
import app.flow2.StateFlowFactory;
import app.flow2.StateValueHolder;

/** Reactive store of the product catalog. */
public final class ProductCatalogState {
    private ProductCatalogState() {}

    public static final ProductCatalogState INSTANCE = new ProductCatalogState();

    public static final MutableStateFlow mutableCatalog = StateFlowFactory.create(EmptyListHolder.EMPTY);
    public static final ReadOnlyStateFlow catalog = new ReadOnlyStateFlow(mutableCatalog);

    public final StateValueHolder getState() {
        return catalog;
    }

    public final void update(List<ProductCatalogInfo> products) {
        mutableCatalog.setIf(null, products);
    }

    public final void resetForTests$InAppSdk() {
        mutableCatalog.setIf(null, EmptyListHolder.EMPTY);
    }
}
