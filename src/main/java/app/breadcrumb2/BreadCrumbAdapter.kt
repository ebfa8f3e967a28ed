/*
 * Shows a list of BreadCrumbDataModel entries as RecyclerView rows, each with a title and a
 * leading separator image. onCreateViewHolder inflates the row, stores its title and separator
 * views on the holder, sends title clicks to a ClickDispatcher that holds this adapter and the
 * holder, and applies the separator image and text size. onBindViewHolder then sets only the
 * separator visibility and the title for each position. separatorResId and titleTextSize are read
 * only when a holder is created, so they must be set before the first layout to reach every row.
 */
package app.breadcrumb2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.actions.ClickDispatcher
import app.breadcrumb.BreadCrumbDataModel
import breadcrumb.OnBreadCrumbClickListener
import pdf.documentreader.pdfreader.documentviewer.R

class BreadCrumbAdapter : RecyclerView.Adapter<BreadCrumbViewHolder>() {

    /**
     * Must be assigned before the RecyclerView asks for the item count; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var items: List<BreadCrumbDataModel>

    /**
     * Click listener for any click event on an item at any position
     */
    var listener: OnBreadCrumbClickListener? = null

    /*
     * Trailing separator that identifies the separation between items
     */
    @DrawableRes
    var separatorResId = ResourcesCompat.ID_NULL

    /**
     * Text size of the item titles, in sp
     */
    @Dimension(unit = Dimension.SP)
    var titleTextSize = 0

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: BreadCrumbViewHolder, position: Int) {
        val separator: View = holder.separator
        val item: BreadCrumbDataModel = items[position]

        // The first item has no separator in front of it
        if (position == 0) {
            // Both branches are needed because holders are recycled: a holder first bound at
            // position 0 would stay GONE at later positions unless it is set back to VISIBLE.
            separator.visibility = View.GONE
        } else {
            separator.visibility = View.VISIBLE
        }

        holder.title.setText(item.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BreadCrumbViewHolder {
        //Inflate XML
        val inflater = LayoutInflater.from(parent.context)
        val v: View = inflater.inflate(R.layout.bread_crumb_item, parent, false)

        // Create the holder and look up its views
        val holder = BreadCrumbViewHolder(v)
        holder.title = holder.itemView.findViewById(R.id.bread_crumb_title)
        holder.separator = holder.itemView.findViewById(R.id.bread_crumb_separator)

        holder.title.setOnClickListener(ClickDispatcher(18, this, holder))

        // Apply the separator image and the title text size
        holder.separator.setImageResource(separatorResId)
        holder.title.textSize = titleTextSize.toFloat()

        return holder
    }

}
