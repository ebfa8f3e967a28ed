/*
 * Shows the loaded files on the main thread: a new layout manager and FilesAdapter replace earlier
 * ones, the loading container is hidden, and the list is mirrored under right-to-left layouts.
 */
package storage

import android.util.LayoutDirection
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.files.adapter.FilesAdapter
import java.io.File

class FileListUpdater(private val fragment: StorageFragment, private val files: List<File>) {

    fun update() {
        fragment.binding!!.recyclerList.layoutManager = LinearLayoutManager(fragment.requireActivity())
        // The cast holds because FileListLoader passes an ArrayList; any other List type would
        // throw here.
        fragment.binding!!.recyclerList.adapter = FilesAdapter(fragment.requireActivity(), files as ArrayList<File>)
        fragment.binding!!.relativeContainer.visibility = View.GONE
        fragment.binding!!.recyclerList.visibility = View.VISIBLE

        if (fragment.resources.configuration.layoutDirection == LayoutDirection.RTL) {
            fragment.binding!!.recyclerList.rotationY = 180f
        }
    }
}
