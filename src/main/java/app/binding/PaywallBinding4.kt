/*
 * View binding built by PaywallFragment2.createBinding from the views it looks up (in this order).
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
import androidx.viewpager2.widget.ViewPager2

class PaywallBinding4(
    private val rootView: ConstraintLayout,
    val btnClose: ImageView,
    val btnStartTrial: TextView,
    val contentScroll: NestedScrollView,
    val heroCarouselContainer: ConstraintLayout,
    val llHeroIndicators: LinearLayout,
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val rootLayout: ConstraintLayout,
    val tvAutoRenewable: TextView,
    val tvCancelAnytime: TextView,
    val tvChoosePlanTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvSubtitle: TextView,
    val tvTerms: TextView,
    val tvTitle: TextView,
    val tvTrialThenPrice: TextView,
    val vpHeroSlider: ViewPager2,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
    val paywallRoot: ConstraintLayout get() = rootView
}
