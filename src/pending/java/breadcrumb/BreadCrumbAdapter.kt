/*
 * Feeds a RecyclerView with breadcrumb entries, showing each entry's name with a separator icon
 * before every entry except the first. BreadCrumbViewHolder reads separatorIcon and titleTextSize
 * once, when it is created, and sends title taps to owner along with the tapped position.
 */
package breadcrumb

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.filebrowser.BreadCrumbItem
import pdf.documentreader.pdfreader.documentviewer.R

class BreadCrumbAdapter (var owner: FileOpenClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var items: MutableList<BreadCrumbItem> = ArrayList()
    /**
     * Changing separatorIcon or titleTextSize later only affects holders created after the change,
     * because BreadCrumbViewHolder applies both in its init block.
     */
    var separatorIcon = R.drawable.ic_next_arrow
    var titleTextSize = 10


    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as BreadCrumbViewHolder
        val breadCrumb = items[position]
        if (position == 0) {
            holder.separator.visibility = View.GONE
        } else {
            holder.separator.visibility = View.VISIBLE
        }
        val text = breadCrumb.name
        holder.title.text = text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.bread_crumb_item, parent, false)
        return BreadCrumbViewHolder(this, view)
    }
}
