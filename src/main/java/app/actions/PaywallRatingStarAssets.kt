package app.actions

/**
 * Drawable resources used for rendering the rating badge stars.
 *
 * - [filled]: used for full stars and the filled portion in partial rendering
 * - [empty]: used for remainder stars
 * - [half]: optional dedicated "half-filled" star for partial rendering (e.g. 3.5).
 *           If left as 0 (default), a clipped fallback is used instead.
 */
data class PaywallRatingStarAssets(
    val filled: Int,
    val empty: Int,
    val half: Int = 0,
)
