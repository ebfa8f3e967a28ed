/*
 * View binding of variant_free_trial, built by VariantFreeTrialFragment.createBinding from the
 * views it looks up (in this order).
 */
package app.binding

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import app.rows.StepRowBinding

class VariantFreeTrialBinding(
    private val rootView: ConstraintLayout,
    val benefitsListContainer: LinearLayout,
    val btnClose: ImageView,
    val btnPrimaryCta: TextView,
    val freetrialStep1: StepRowBinding,
    val freetrialStep2: StepItemBinding,
    val freetrialStep3: StepItemBinding,
    val headerSection: ConstraintLayout,
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val timelineColumn: LinearLayout,
    val timelineScroll: NestedScrollView,
    val tvCancelAnytime: TextView,
    val tvChoosePlanTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvTerms: TextView,
    val tvTitle: TextView,
    val tvTrialSummary: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
