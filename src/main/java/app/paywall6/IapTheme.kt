/*
 * Styling values: a required primary colour, optional colour overrides and an animation toggle.
 */
package app.paywall6

public data class IapTheme(
    val primaryColor: Int,
    val enableUiAnimations: Boolean = true,
    val onPrimaryColor: Int? = null,
    val selectionColor: Int = DEFAULT_SELECTION_COLOR,
    val iconOnPrimaryColor: Int? = null,
) {
    public companion object {
        /** 0xB36085FF (ARGB) as a signed [Int]. */
        public const val DEFAULT_SELECTION_COLOR: Int = -1285519873
    }
}
