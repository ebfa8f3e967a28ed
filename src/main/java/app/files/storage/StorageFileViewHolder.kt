/*
 * Holds one storage row (a file or folder of the storage browser) of app.files.ui.FileListAdapter.
 */
package app.files.storage

import androidx.recyclerview.widget.RecyclerView
import app.files.coroutines.ItemFileBinding

class StorageFileViewHolder(val binding: ItemFileBinding) : RecyclerView.ViewHolder(binding.root)
