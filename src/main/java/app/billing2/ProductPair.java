/*
 * Groups two untyped lists as products and purchases, keeping the given references as they are.
 */
package app.billing2;

import java.util.List;

public final class ProductPair {
    public final List products;
    public final List purchases;

    public ProductPair(List list, List list2) {
        this.products = list;
        this.purchases = list2;
    }
}
