/*
 * Wraps an ActivityBinding and passes its g view, cast to ConstraintLayout, as the item view.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityBinding

@Suppress("unused")
class ItemViewHolder(val binding: ActivityBinding) :
    RecyclerView.ViewHolder(binding.g as ConstraintLayout)
