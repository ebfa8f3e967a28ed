/*
 * Both variants carry the same popup source and optional surface, so callers can read them without
 * first matching Hidden or Shown.
 */
package app.paywall6

/**
 * Whether a premium surface is hidden or shown.
 *
 * @property kind The popup source of the presentation.
 * @property surface Which surface reported the presentation state, when known.
 */
sealed class PaywallPresentation {
    abstract val kind: PopupSource
    /**
     * Null when the reporting surface is unknown.
     */
    abstract val surface: PaywallSurface?

    data class Hidden(
        override val kind: PopupSource,
        override val surface: PaywallSurface?,
    ) : PaywallPresentation()

    data class Shown(
        override val kind: PopupSource,
        override val surface: PaywallSurface?,
    ) : PaywallPresentation()
}
