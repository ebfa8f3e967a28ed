/*
 * The lifetime exit offer as a floating dialog: same content as InAppExitBottomSheet (plate and
 * price from e_2.g / e_2.h), 92% of the screen wide, placed at the "gravity" argument's edge
 * ("top", "bottom", else centred); dismissal is reported to ExitIntentDispatcher.
 */
package app.inapp

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.iap.ExitIntentDispatcher
import dialog.ExitOfferContent
import com.bumptech.glide.e_2

class InAppExitDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val plate = e_2.g ?: return View(requireContext())
        return ExitOfferContent.create(inflater, container, requireActivity(), plate, e_2.h, false, { dismissAllowingStateLoss() })
    }

    override fun onStart() {
        super.onStart()
        val gravity = when (arguments?.getString("gravity")) {
            "bottom" -> Gravity.BOTTOM
            "top" -> Gravity.TOP
            else -> Gravity.CENTER
        }
        val window = dialog?.window ?: return
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.setLayout((resources.displayMetrics.widthPixels * 0.92f).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(gravity)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        ExitIntentDispatcher.dispatchDismissed()
    }
}
