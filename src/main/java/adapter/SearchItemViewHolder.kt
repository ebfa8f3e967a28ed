/*
 * Holds a row's ActivityBinding; it requires a ConstraintLayout root, or the cast throws.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityBinding

class SearchItemViewHolder(val binding: ActivityBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
