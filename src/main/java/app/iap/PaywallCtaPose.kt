/*
 * Still is the identity pose, shared as one instance: no offset, unit scale and no rotation.
 */
package app.iap

/** Pose of the paywall CTA: horizontal offset in dp, scale and rotation in degrees. */
data class PaywallCtaPose(
    val translationXDp: Float = 0f,
    val scale: Float = 1f,
    val rotationDegrees: Float = 0f,
) {
    /** The defaulted-argument form Java callers use: a set bit of mask takes that parameter's default. */
    @Suppress("UNUSED_PARAMETER")
    constructor(translationXDp: Float, scale: Float, rotationDegrees: Float, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) 0f else translationXDp,
        if (mask and 2 != 0) 1f else scale,
        if (mask and 4 != 0) 0f else rotationDegrees,
    )

    companion object {
        val Still = PaywallCtaPose()
    }
}
