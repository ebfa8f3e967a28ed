/*
 * View binding of item_value_prop: one value-prop grid cell (icon in a container, title).
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import pdf.documentreader.pdfreader.documentviewer.R

class ItemValuePropBinding(
    private val rootView: View,
    val iconContainer: View,
    val icon: ImageView,
    val title: TextView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemValuePropBinding {
            val view = inflater.inflate(R.layout.item_value_prop, parent, false)
            if (attach) parent?.addView(view)
            return ItemValuePropBinding(view, view.findViewById(R.id.iconContainer), view.findViewById(R.id.icon), view.findViewById(R.id.title))
        }
    }
}
