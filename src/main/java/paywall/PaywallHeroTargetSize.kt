package paywall

/**
 * Target width and height for the paywall hero.
 */
data class PaywallHeroTargetSize(val width: Int, val height: Int)
