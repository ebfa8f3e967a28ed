/*
 * View binding built by FreePaidPaywallFragment.createBinding from the views it looks up (in this order).
 */
package app.binding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

class PaywallCardsBinding(
    private val rootView: ConstraintLayout,
    val closeButton: ImageView,
    val ctaButton: TextView,
    val planContainer: LinearLayout,
    val segmentContainer: LinearLayout,
    val proColumnFade: View,
    val ratingSection: LinearLayout,
    val saveTagContainer: FrameLayout,
    val singlePlanContainer: FrameLayout,
    val starRow: LinearLayout,
    val priceLine: TextView,
    val cancelText: TextView,
    val spacer: TextView,
    val headline: TextView,
    val summaryText: TextView,
    val privacyLink: TextView,
    val proColumn: TextView,
    val saveTag: TextView,
    val segmentAnnual: TextView,
    val segmentMonthly: TextView,
    val termsLink: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
    val rootLayout: ConstraintLayout get() = rootView
}
