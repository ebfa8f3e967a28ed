/*
 * View binding of item_freetrial_benefit: one free-trial benefit row (icon, title, description).
 */
package app.rowbinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import pdf.documentreader.pdfreader.documentviewer.R

class ItemFreetrialBenefitBinding(
    private val rootView: View,
    val icon: ImageView,
    val title: TextView,
    val description: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun bind(view: View) = ItemFreetrialBenefitBinding(
            view, view.findViewById(R.id.icon), view.findViewById(R.id.title), view.findViewById(R.id.description),
        )
    }
}
