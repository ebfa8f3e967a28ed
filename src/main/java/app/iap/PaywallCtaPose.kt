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
    companion object {
        val Still = PaywallCtaPose()
    }
}
