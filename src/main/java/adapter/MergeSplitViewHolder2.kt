/*
 * Holds a row's FileListingBinding; construction throws unless its root is a ConstraintLayout.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import layoutbinding.FileListingBinding

class MergeSplitViewHolder2(val binding: FileListingBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
