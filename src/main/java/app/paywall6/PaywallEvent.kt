/*
 * Describes the events a paywall surface emits, each tagged with the OverlayState it concerns and
 * a sequence number; Routed and Outcome also carry the route or result.
 */
package app.paywall6

/**
 * Paywall surface event, carrying the [surface] it concerns and its sequence number [seq].
 *
 * - [Routed]: the route resolved for the surface.
 * - [Outcome]: the outcome the surface settled with.
 */
sealed class PaywallEvent {
    abstract val seq: Long
    abstract val surface: OverlayState

    /**
     * Carries only the surface and sequence number, with no extra payload.
     */
    data class Shown(
        override val surface: OverlayState,
        override val seq: Long,
    ) : PaywallEvent()

    data class Interacted(
        override val surface: OverlayState,
        override val seq: Long,
    ) : PaywallEvent()

    data class Routed(
        override val surface: OverlayState,
        val route: PaywallOrigin,
        override val seq: Long,
    ) : PaywallEvent()

    data class Outcome(
        override val surface: OverlayState,
        val outcome: ConfigEvent,
        override val seq: Long,
    ) : PaywallEvent()
}
