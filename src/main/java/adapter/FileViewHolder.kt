/*
 * Keeps the row binding for adapters; the cast throws unless its root is a ConstraintLayout.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.MergeSplitRvItemBinding

class FileViewHolder(val binding: MergeSplitRvItemBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout)
