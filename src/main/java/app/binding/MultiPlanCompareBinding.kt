/*
 * View binding built by MultiPlanCompareFragment.createBinding from the views it looks up (in this order).
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class MultiPlanCompareBinding(
    private val rootView: ConstraintLayout,
    val btnClose: ImageView,
    val btnStartFreeTrial: TextView,
    val compareRowsContainer: LinearLayout,
    val ctaContainer: FrameLayout,
    val ivCtaArrow: ImageView,
    val ivHeroBadgeFill: ImageView,
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val rootLayout: ConstraintLayout,
    val tvHeaderSubtitle: TextView,
    val tvHeaderTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvSubscriptionDetails: TextView,
    val tvTerms: TextView,
    val tvTrialThenPrice: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
