/*
 * One callable whose job is chosen by kind. Kind 0 caches a loaded bitmap for a GridEditorView.
 * Kind 1 inserts target's elements into the argument list at index key. Kind 2 drops a queued page
 * key whose page equals key. Any other kind ends a SearchController search when key matches its
 * current query id.
 */
package app.office

import android.graphics.Bitmap
import kotlin.Unit
import pdf.annotation.SearchController
import office.viewer.PageBitmapCache

class PdfCacheFunction(
    private val key: Int,
    private val target: Any,
    private val kind: Int
) : Function1<Any?, Any?> {
    constructor(target: GridEditorView, key: Int) : this(key, target, 0) {
    }

    override fun invoke(bitmap: Any?): Any? {
        when (kind) {
            0 -> {
                val gridEditorView = target as GridEditorView
                val picture = bitmap as Bitmap
                gridEditorView.requestedPictures.remove(key)
                gridEditorView.bitmapCache.put(key, picture)
                return Unit
            }

            1 -> {
                val collection = target as Collection<Any?>
                // addAll throws IndexOutOfBoundsException when key is beyond the list size, and it
                // returns whether the list changed.
                return (bitmap as MutableList<Any?>).addAll(key, collection)
            }

            2 -> {
                val pageBitmapCache = target as PageBitmapCache
                val pageKey = bitmap as Long?
                val value = pageKey!!
                // The page index sits in the upper bits of the key
                val page = (if (value < 0L) value ushr 40 and 0x7fffffL else value ushr 32).toInt()
                if (page == key) {
                    synchronized (pageBitmapCache.queued) {
                        pageBitmapCache.queued.remove(value)
                    }
                    return true
                }
                return false
            }

            else -> {
                val searchController = target as SearchController
                // A stale query id leaves the controller unchanged, so only the latest search can
                // clear searching.
                if (key == searchController.queryId) {
                    searchController.searching = false
                    searchController.updateControls()
                }
                return Unit
            }
        }
    }

}
