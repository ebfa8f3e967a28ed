/*
 * Keeps one favorite-file row's binding. The root must be a ConstraintLayout, or the cast throws.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityBinding

class FavoriteFileViewHolder(val binding: ActivityBinding) :
    RecyclerView.ViewHolder(binding.root as ConstraintLayout)
