/*
 * The exit popup ExitPopupOrchestrator last decided to show, read by the dialog and bottom-sheet
 * fragments it commits, and whether it was shown as a bottom sheet.
 */
package popup

import app.iap.PopupDecision

object PopupSession {
    @JvmField var lastPopupAction: PopupDecision? = null
    @JvmField var isBottomSheet: Boolean = false
}
