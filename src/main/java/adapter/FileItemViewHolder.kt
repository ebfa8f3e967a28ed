/*
 * Holds a row's ActivityBinding; the root is cast to ConstraintLayout, which throws for any other
 * type.
 */
package adapter

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import databinding.ActivityBinding

class FileItemViewHolder(val binding: ActivityBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout)
