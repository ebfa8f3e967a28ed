/*
 * Holds a nullable product id, a nullable entitlement id and a viaSurfaceEntitlement flag, with
 * equality, hashing and toString written out by hand over all three.
 */
package app.paywall

class Match(
    val productId: String?,
    val entitlementId: String?,
    val viaSurfaceEntitlement: Boolean
) {
    override fun equals(other: Any?): Boolean =
        this === other || (other is Match &&
            productId == other.productId &&
            entitlementId == other.entitlementId &&
            viaSurfaceEntitlement == other.viaSurfaceEntitlement)

    /**
     * Null ids contribute zero, so two Matches whose ids are both null hash apart only by the
     * flag.
     */
    override fun hashCode(): Int =
        (((productId?.hashCode() ?: 0) * 31 + (entitlementId?.hashCode() ?: 0)) * 31) +
            viaSurfaceEntitlement.hashCode()

    /**
     * Null ids print as the text null.
     */
    override fun toString(): String =
        "Match(productId=" + productId +
            ", entitlementId=" + entitlementId +
            ", viaSurfaceEntitlement=" + viaSurfaceEntitlement +
            ")"
}
