/*
 * View binding of variant_benefits_value_prop (the benefits-grid paywall), with the views
 * paywall4.PaywallFragment reads.
 */
package app.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import app.resources.PaywallLayoutIds
import pdf.documentreader.pdfreader.documentviewer.R

class VariantBenefitsValuePropBinding(
    private val rootView: View,
    val benefitsGridContainer: LinearLayout,
    val btnClose: ImageView,
    val btnStartTrial: TextView,
    val contentScroll: NestedScrollView,
    val packagesScroll: HorizontalScrollView,
    val packagesSection: LinearLayout,
    val tvAppName: TextView,
    val tvAutoRenewable: TextView,
    val tvCancel: TextView,
    val tvHeaderTitle: TextView,
    val tvPrivacyPolicy: TextView,
    val tvTerms: TextView,
    val tvTrialThenPrice: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): VariantBenefitsValuePropBinding {
            val v = inflater.inflate(PaywallLayoutIds.variant_benefits_value_prop, parent, attach)
            return VariantBenefitsValuePropBinding(
                v, v.findViewById(R.id.benefitsGridContainer), v.findViewById(R.id.btnClose), v.findViewById(R.id.btnStartTrial),
                v.findViewById(R.id.contentScroll), v.findViewById(R.id.packagesScroll), v.findViewById(R.id.packagesSection),
                v.findViewById(R.id.tvAppName), v.findViewById(R.id.tvAutoRenewable), v.findViewById(R.id.tvCancel),
                v.findViewById(R.id.tvHeaderTitle), v.findViewById(R.id.tvPrivacyPolicy), v.findViewById(R.id.tvTerms),
                v.findViewById(R.id.tvTrialThenPrice),
            )
        }
    }
}
