/*
 * View binding built by TrialImageTextFragment.createBinding from the views it looks up (in this order).
 */
package app.binding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.calnotec.inapp.sdk.ui.components.CustomSwitchView

class TrialImageTextBinding(
    private val rootView: ConstraintLayout,
    val benefitsCarouselContainer: LinearLayout,
    val btnClose: ImageView,
    val btnStartTrial: TextView,
    val ivLogoCentral: ImageView,
    val llBenefitIndicators: LinearLayout,
    val switchTrialBundle: CustomSwitchView,
    val toggleContainer: LinearLayout,
    val tvCancel: TextView,
    val tvPricingBilled: TextView,
    val tvPrivacyPolicy: TextView,
    val tvSubtitle: TextView,
    val tvTerms: TextView,
    val tvTitle: TextView,
    val tvTrialSwitch: TextView,
    val vpBenefits: ViewPager2,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
