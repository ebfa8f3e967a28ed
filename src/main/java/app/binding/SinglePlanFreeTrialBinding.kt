/*
 * View binding built by SinglePlanFreeTrialFragment.createBinding from the views it looks up (in this order).
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.calnotec.inapp.sdk.ui.components.AmbientGlowView

class SinglePlanFreeTrialBinding(
    private val rootView: ConstraintLayout,
    val ambientView: AmbientGlowView,
    val btnClose: ImageView,
    val btnStartFreeTrial: TextView,
    val compareRowsContainer: LinearLayout,
    val ctaContainer: FrameLayout,
    val ivCtaArrow: ImageView,
    val ivHeroBadgeFill: ImageView,
    val ivProCrown: ImageView,
    val proBadgeContainer: LinearLayout,
    val rootLayout: ConstraintLayout,
    val tvHeaderSubtitle: TextView,
    val tvHeaderTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvProBadge: TextView,
    val tvSubscriptionDetails: TextView,
    val tvTerms: TextView,
    val tvTrialThenPrice: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
