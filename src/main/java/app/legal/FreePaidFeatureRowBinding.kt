/*
 * View binding of one free-vs-paid comparison row (item_free_paid_feature_row) that
 * PaywallFragment.addFreeVsPaidRow inflates: feature title and description, free and premium cells.
 */
package app.legal

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import pdf.documentreader.pdfreader.documentviewer.R

class FreePaidFeatureRowBinding(private val rootView: LinearLayout) : ViewBinding {
    val titleText: TextView = rootView.findViewById(R.id.titleText)
    val descriptionText: TextView = rootView.findViewById(R.id.descriptionText)
    val freeIcon: ImageView = rootView.findViewById(R.id.freeIcon)
    val premiumIcon: ImageView = rootView.findViewById(R.id.premiumIcon)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): FreePaidFeatureRowBinding =
            FreePaidFeatureRowBinding(inflater.inflate(R.layout.item_free_paid_feature_row, parent, false) as LinearLayout)
    }
}
