/*
 * An immutable SKU and its type, copied from a MergeSplitViewHolder builder at construction.
 */
package app.billing2;

public final class SkuParams {
    public final String sku;
    public final String skuType;

    public SkuParams(MergeSplitViewHolder builder) {
        this.sku = builder.sku;
        this.skuType = builder.skuType;
    }
}
