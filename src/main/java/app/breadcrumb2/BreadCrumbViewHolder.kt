/*
 * One crumb row of the folder browser's trail (bread_crumb_item): its title and the separator in
 * front of it, which BreadCrumbAdapter looks up after inflating.
 */
package app.breadcrumb2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class BreadCrumbViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var title: TextView
    lateinit var separator: ImageView
}
