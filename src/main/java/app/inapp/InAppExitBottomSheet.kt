/*
 * The lifetime exit offer as a bottom sheet (ExitPopupPresenter shows it for a lifetime offer
 * action): the content is the exit-offer view built from the plate and price the presenter left in
 * e_2.g / e_2.h, or an empty view when there is none; dismissal is reported to ExitIntentDispatcher.
 */
package app.inapp

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.iap.ExitIntentDispatcher
import dialog.ExitOfferContent
import com.bumptech.glide.e_2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class InAppExitBottomSheet : BottomSheetDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val plate = e_2.g ?: return View(requireContext())
        return ExitOfferContent.create(inflater, container, requireActivity(), plate, e_2.h, true, { dismissAllowingStateLoss() })
    }

    override fun onStart() {
        super.onStart()
        // Opened fully expanded, sized to its content.
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExitIntentDispatcher.dispatchDismissed()
    }
}
