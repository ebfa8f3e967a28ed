/*
 * Holds one recent-file row's binding. The cast throws unless the binding's root is a
 * ConstraintLayout.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityBinding

class RecentFileViewHolder(val binding: ActivityBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout)
