/*
 * Holds an ItemFileBinding so record-list rows can reach their views.
 */
package app.files.ui

import androidx.recyclerview.widget.RecyclerView
import app.files.coroutines.ItemFileBinding

class OtherFilesViewHolder(val binding: ItemFileBinding) : RecyclerView.ViewHolder(binding.root)
