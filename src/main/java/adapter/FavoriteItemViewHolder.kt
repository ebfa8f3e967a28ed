/*
 * Holds a row's ActivityBinding; construction throws unless the root is a ConstraintLayout.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityBinding

class FavoriteItemViewHolder(val binding: ActivityBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
