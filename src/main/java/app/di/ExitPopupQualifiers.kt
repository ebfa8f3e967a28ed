/*
 * The Koin qualifiers that tell the exit popup's two frequency trackers apart (CacheConfig's keys).
 */
package app.di

object ExitPopupQualifiers {
    @JvmField
    val OFFER = CacheConfig.exitPopupOfferGateKey

    @JvmField
    val FALLBACK = CacheConfig.exitPopupFallbackGateKey
}
