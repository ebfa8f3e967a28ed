/*
 * Groups the orientation, backgrounds, spacing and motion flags used when rendering the plan
 * cards.
 */
package app.actions

internal data class PlanCardsRenderConfig(
    val isHorizontal: Boolean,
    val selectedBg: Int,
    val unselectedBg: Int,
    val spacingDp: Int = 12,
    val forceListFullWidth: Boolean = true,
    val enableThreeCardPeek: Boolean = true,
    val animateCardEntrance: Boolean = false,
    val motionEnabled: Boolean? = null,
)
