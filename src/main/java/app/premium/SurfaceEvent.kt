/*
 * What the exit-intent popup showed: an ad, an offer or the fallback.
 */
package app.premium

sealed interface SurfaceEvent

/** The exit ad was shown. */
data object AdShown : SurfaceEvent

/** The fallback plate was shown. */
data object FallbackShown : SurfaceEvent
