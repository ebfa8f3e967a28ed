/*
 * Bundles the slides and the plan name and description resources; accent colour, background colour
 * and background image default to null.
 */
package app.paywall6

data class IapZenmeTecPaywallContent(
    val slides: List<IapZenmeTecSlide>,
    val planNameRes: Int,
    val planDescriptionRes: Int,
    val accentColor: Int? = null,
    val backgroundColor: Int? = null,
    val backgroundImageRes: Int? = null,
)
