/*
 * The builder SkuParams copies from: the SKU and its type, set before SkuParams is built.
 */
package app.billing2;

public final class MergeSplitViewHolder {
    public String sku;
    public String skuType;
}
