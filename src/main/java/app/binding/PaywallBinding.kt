/*
 * View binding built by PaywallFragment3.createBinding from the views it looks up.
 */
package app.binding

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.appbar.AppBarLayout

class PaywallBinding(
    val appBar: AppBarLayout,
    val benefitsList: LinearLayout,
    val btnClose: ImageView,
    val btnStartTrial: TextView,
    val contentScroll: NestedScrollView,
    val footerSection: LinearLayout,
    val heroBottomGradient: View,
    val heroContainer: ConstraintLayout,
    val heroImage: ImageView,
    val lottieHero: LottieAnimationView,
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val pinnedHeader: ConstraintLayout,
    val scrollHeaderGroup: LinearLayout,
    root: CoordinatorLayout,
    val tvAutoRenewable: TextView,
    val tvCancelAnytime: TextView,
    val tvChoosePlanTitle: TextView,
    val tvCollapsedSubHeader: TextView,
    val tvCollapsedTitle: TextView,
    val tvHeaderTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvSubHeader: TextView,
    val tvTerms: TextView,
    val tvTrialThenPrice: TextView,
) : ViewBinding {
    private val rootView = root
    override fun getRoot(): CoordinatorLayout = rootView
}
