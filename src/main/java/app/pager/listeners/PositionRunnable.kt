/*
 * A Runnable picked by kind over two captured values (a, b), which several parts post.
 * Kinds 19 and 20 are the throttled row clicks of stored-file lists (app.pager.listeners
 * PositionClickListener kinds 1 and 2): the record at position b of the Other files adapter
 * (app.files.ui.FileListAdapter, kind 19) or of the file browser's record list
 * (app.filebrowser.adapter.FileListAdapter kind 2, kind 20) goes to the screen's open-file slot
 * (bookmarkStore, set by the file manager screens). The other kinds callers build belong to those
 * callers' parts; until written they throw.
 */
package app.pager.listeners

import app.ads.listing.bookmarkStore
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.All_Storage_Files_RealmDataModel

class PositionRunnable(private val a: Any?, private val b: Any?, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            19 -> bookmarkStore?.invoke((a as app.files.ui.FileListAdapter).files1!![b as Int].file_pathh)
            20 -> bookmarkStore?.invoke(((a as app.filebrowser.adapter.FileListAdapter).data as List<*>)[b as Int].let { (it as All_Storage_Files_RealmDataModel).file_pathh })
            else -> throw UnsupportedOperationException("PositionRunnable kind $kind: no body in the tree")
        }
    }
}
