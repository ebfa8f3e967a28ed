/*
 * Decides which viewer actions are enabled from a zoom and link snapshot. The zoom limits use a
 * small tolerance, so a zoom very close to a limit already counts as reaching it.
 */
package app.office

/**
 * Snapshot of the viewer state used to compute which actions are available.
 */
data class OfficeActionState(
    val zoom: Float,
    val minZoom: Float,
    val maxZoom: Float,
    val hasLink: Boolean
) {
    /**
     * Returns whether the given [DefaultActions] action is currently enabled:
     * - [DefaultActions.ZOOM_IN] only while `zoom` is below `maxZoom * 0.999f`
     * - [DefaultActions.ZOOM_OUT] only while `zoom` is above `minZoom * 1.001f`
     * - [DefaultActions.LINK_OPTIONS] only when a link is present
     * - everything else enabled.
     */
    fun isActionAvailable(action: DefaultActions): Boolean = when (action) {
        // With maxZoom 4 the cutoff is 3.996, so a zoom of 3.997 disables zoom in.
        DefaultActions.ZOOM_IN -> zoom < maxZoom * 0.999f
        // With minZoom 1 the cutoff is 1.001, so a zoom of 1.0005 disables zoom out.
        DefaultActions.ZOOM_OUT -> zoom > minZoom * 1.001f
        DefaultActions.LINK_OPTIONS -> hasLink
        else -> true
    }
}
