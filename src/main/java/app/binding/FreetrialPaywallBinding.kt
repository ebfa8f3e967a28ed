/*
 * View binding built by FreetrialPaywallFragment.createBinding from the views it looks up (in this order).
 */
package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import app.rows.StepRowBinding

class FreetrialPaywallBinding(
    private val rootView: ConstraintLayout,
    val benefitsListContainer: LinearLayout,
    val btnClose: ImageView,
    val btnStartFreeTrial: TextView,
    val freetrialStep1: StepRowBinding,
    val freetrialStep2: StepItemBinding,
    val freetrialStep3: StepItemBinding,
    val tvCancelAnytime: TextView,
    val tvDisclaimer: TextView,
    val tvDueFuture: TextView,
    val tvDueFutureAmt: TextView,
    val tvDueToday: TextView,
    val tvDueTodayAmt: TextView,
    val tvHeaderTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvTerms: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
