/*
 * View binding built by PaywallFragment.createBinding from the views it looks up (in this order).
 */
package app.binding

import android.view.TextureView
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import com.google.android.material.appbar.AppBarLayout

class PaywallBinding2(
    private val rootView: CoordinatorLayout,
    val appBar: AppBarLayout,
    val benefitsListContainer: LinearLayout,
    val bodyScroll: NestedScrollView,
    val btnClose: ImageView,
    val btnStartTrial: TextView,
    val footerSection: LinearLayout,
    val heroImage: ImageView,
    val heroVideo: TextureView,
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val pinnedHeader: ConstraintLayout,
    val stepCharge: StepItemBinding,
    val stepReminder: StepItemBinding,
    val stepToday: TodayStepBinding,
    val timelineColumn: LinearLayout,
    val tvBillingSummary: TextView,
    val tvCancelAnytime: TextView,
    val tvChoosePlanTitle: TextView,
    val tvCollapsedTitle: TextView,
    val tvHeaderTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvTerms: TextView,
) : ViewBinding {
    override fun getRoot(): CoordinatorLayout = rootView
}
