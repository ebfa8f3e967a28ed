/*
 * Wraps a MergeSplitRvItemBinding and passes its b view, cast to ConstraintLayout, as the item
 * view.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.MergeSplitRvItemBinding

class MergeSplitViewHolder(val binding: MergeSplitRvItemBinding) :
    RecyclerView.ViewHolder(binding.b as ConstraintLayout)
