/*
 * Pairs a product sku and type with its details; toString reports iconUrl, originalJson and
 * isConsumable as fixed empty or false values.
 */
package app.billing6

class SkuInfo(
    val sku: String,
    val type: String,
    val skuDetails: SkuDetails
) {
    /**
     * Two instances are equal only when sku, type and details all match, the same fields hashCode
     * mixes in.
     */
    override fun equals(other: Any?): Boolean =
        this === other || (other is SkuInfo &&
            sku == other.sku &&
            type == other.type &&
            skuDetails == other.skuDetails)

    // 29791 is 31 cubed: the empty iconUrl and originalJson hash to zero
    override fun hashCode(): Int =
        (((sku.hashCode() * 29791 + type.hashCode()) * 31) + skuDetails.hashCode()) * 31 + false.hashCode()

    /**
     * The fixed fields are literal text, so this output never varies with them.
     */
    override fun toString(): String =
        "SkuInfo(sku=" + sku + ", iconUrl=, originalJson=, type=" + type +
            ", skuDetails=" + skuDetails +
            ", isConsumable=false)"
}
