/*
 * Why the exit-intent popup was not shown. The companion is the state for "a popup is already on
 * screen".
 */
package app.premium

interface ExitPopupState {
    /** The exit popup is already showing. */
    companion object Showing : ExitPopupState
}
