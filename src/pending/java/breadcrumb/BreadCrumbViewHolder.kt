/*
 * Holds the title and separator views of one breadcrumb row. On creation it sets them up from the
 * adapter, and title taps report absoluteAdapterPosition to the adapter's owner. That position can
 * be RecyclerView.NO_POSITION while the row is being removed.
 */
package breadcrumb

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import pdf.documentreader.pdfreader.documentviewer.R

class BreadCrumbViewHolder(adapter: BreadCrumbAdapter, itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    val title: TextView = itemView.findViewById(R.id.bread_crumb_title)
    val separator: ImageView = itemView.findViewById(R.id.bread_crumb_separator)

    init {
        title.setOnClickListener { adapter.owner.onBreadCrumbItemClick(absoluteAdapterPosition) }
        separator.setImageResource(adapter.separatorIcon)
        // TextView.setTextSize(float) takes scaled sp units, so the default of 10 gives 10sp text.
        title.textSize = adapter.titleTextSize.toFloat()
    }
}
