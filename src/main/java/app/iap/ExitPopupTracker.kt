/*
 * Gates an exit popup by a frequency rule kept in DisplayFrequencyStore under one feature key.
 * Callers ask shouldShow, then call recordShown when the popup appears.
 */
package app.iap

class ExitPopupTracker(
    private val store: DisplayFrequencyStore,
    private val featureKey: String,
) {
    fun shouldShow(displayFrequency: Int?): Boolean {
        // With no rule, the popup always shows and the store is untouched.
        if (displayFrequency == null) {
            return true
        }
        val shouldShow = store.shouldDisplay(featureKey, displayFrequency)
        // A skipped check advances the counter only for a positive frequency.
        if (!shouldShow && displayFrequency > 0) {
            store.incrementCounter(featureKey)
        }
        return shouldShow
    }

    fun recordShown(displayFrequency: Int?) {
        if (displayFrequency != null) {
            store.recordDisplay(featureKey, displayFrequency)
        }
    }

    companion object {
        const val FEATURE_KEY_OFFER = "exit_popup_offer"
        const val FEATURE_KEY_FALLBACK = "exit_popup_fallback"
    }
}
