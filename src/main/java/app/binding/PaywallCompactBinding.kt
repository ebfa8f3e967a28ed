/*
 * View binding built by TrialValuePropFragment.createBinding from the views it looks up (in this order).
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
import com.calnotec.inapp.sdk.ui.components.AmbientGlowView

class PaywallCompactBinding(
    private val rootView: ConstraintLayout,
    val ambientView: AmbientGlowView,
    val benefitsContainer: LinearLayout,
    val btnClose: ImageView,
    val btnStartTrial: TextView,
    val contentScroll: NestedScrollView,
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val rootLayout: ConstraintLayout,
    val tvAutoRenewable: TextView,
    val tvCancel: TextView,
    val tvChoosePlan: TextView,
    val tvHeaderTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvTerms: TextView,
    val tvTrialThenPrice: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
