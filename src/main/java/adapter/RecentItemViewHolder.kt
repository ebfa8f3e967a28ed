/*
 * Holds a row's ActivityBinding; its root must be a ConstraintLayout, otherwise construction
 * throws.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityBinding

class RecentItemViewHolder(val binding: ActivityBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
