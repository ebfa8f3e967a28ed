/*
 * View binding of variant_free_paid_1, built by app.legal.PaywallFragment.createBinding from the
 * views it looks up (in this order), under the names the fragment reads them by.
 */
package app.binding

import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding

class PaywallBinding3(
    private val rootView: ConstraintLayout,
    val closeButton: ImageView,
    val ctaButton: TextView,
    val compareFeatureHeader: LinearLayout,
    val freeVsPaidContainer: LinearLayout,
    val scrollView: NestedScrollView,
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val billedLabel: TextView,
    val cancelButton: TextView,
    val compareTitle: TextView,
    val premiumLabel: TextView,
    val privacyButton: TextView,
    val termsButton: TextView,
    val titleView: TextView,
    val billingSummary: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
    /** The plans-unavailable notice shows in the billing summary line. */
    val unavailableText: TextView get() = billingSummary
}
