/*
 * The watch-ad CTA's state in a rewarded popup: its phase, the CTA slot it sits in (-1 none), its
 * label (text; the countdown while loading), whether the CTAs take taps, whether the other slot is
 * locked, and whether the slots need wiring again.
 */
package state

import albevel.WatchAdPhase

data class WatchAdState(
    val phase: WatchAdPhase,
    val slot: Int,
    val countdownLabel: String,
    val buttonsEnabled: Boolean,
    val lockOtherSlot: Boolean,
    val rewireSlots: Boolean,
) {
    val text: String get() = countdownLabel
}
