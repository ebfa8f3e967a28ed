/*
 * Shows the popups' information sheet (subscription details or how to cancel) over the popup:
 * the cancel-anytime InfoBottomSheetDialog, on the popup's child fragment manager.
 */
package app.ui.popup.sheet

import android.content.Context
import androidx.fragment.app.FragmentManager
import popup.InfoBottomSheetDialog

enum class InfoSheetContent { SUBSCRIPTION_DETAILS, CANCEL_ANYTIME }

object InfoSheetFlow {
    @Suppress("UNUSED_PARAMETER")
    fun show(fm: FragmentManager, context: Context, popupType: String, content: InfoSheetContent) {
        if (fm.isStateSaved || fm.findFragmentByTag(InfoBottomSheetDialog.TAG) != null) return
        InfoBottomSheetDialog().show(fm, InfoBottomSheetDialog.TAG)
    }
}
