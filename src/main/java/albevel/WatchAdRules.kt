/*
 * The watch-ad CTA's rules per phase: its label (the countdown while loading, the try-again text
 * after a timeout, else the CTA's own text), whether the CTAs take taps (not while loading or
 * showing), whether the other slot is locked (while loading), and when a new watch can start.
 */
package albevel

object WatchAdRules {
    fun labelForPhase(phase: WatchAdPhase, defaultCta: String, tryAgain: String, countdownSec: Int): String = when (phase) {
        WatchAdPhase.LOADING -> CountdownFormatter.formatCountdownLabel(countdownSec)
        WatchAdPhase.TRY_AGAIN -> tryAgain.ifEmpty { defaultCta }
        else -> defaultCta
    }

    fun allCtasEnabled(phase: WatchAdPhase): Boolean = phase != WatchAdPhase.LOADING && phase != WatchAdPhase.SHOWING

    fun watchAdSlotExclusiveEnabled(phase: WatchAdPhase): Boolean = phase == WatchAdPhase.LOADING

    fun canStartWatchAd(phase: WatchAdPhase): Boolean = phase == WatchAdPhase.IDLE || phase == WatchAdPhase.TRY_AGAIN

    fun formatCountdownLabel(seconds: Int): String = CountdownFormatter.formatCountdownLabel(seconds)
}
