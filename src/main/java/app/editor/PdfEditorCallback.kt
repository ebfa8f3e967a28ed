/*
 * Routes the results of asynchronous editor work into a PdfEditorView. kind picks the branch, and
 * pageIndex names the page the result belongs to, except in kind 5, where it picks which selection
 * handle moves. Thumbnails go into a bounded cache, rendered bitmaps and block or image lists go
 * into per-page maps, and image failures go to showImageError. Each branch casts arg to the type
 * its producer sends, so a mismatched kind throws ClassCastException, and every branch returns
 * Unit to satisfy Function1.
 */
package app.editor

import android.graphics.Bitmap
import com.lorvivo.editor.sdk.PdfEditorView

class PdfEditorCallback(val view: PdfEditorView, val pageIndex: Int, val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(arg: Any?): Unit {
        when (kind) {
            0 -> {
                val bitmap = arg as Bitmap?
                val pageView = view.pageView
                val cache = pageView.cache
                // The pending marker is cleared even when the bitmap is null, so a null result
                // still ends the pending state for this page.
                pageView.pendingThumbnails.remove(pageIndex)
                if (bitmap != null) {
                    cache.put(pageIndex, bitmap)
                    // Keep at most 12 thumbnails, evicting the oldest first.
                    while (cache.size > 12) {
                        // Eviction removes whatever keys.firstOrNull returns, once per extra
                        // entry; with 13 entries the loop runs once and removes one key.
                        val oldest = cache.keys.firstOrNull() ?: break
                        cache.remove(oldest)
                    }
                    // A redraw is triggered only when no full page bitmap is held for this page.
                    if (!pageView.pageBitmaps.containsKey(pageIndex)) {
                        pageView.invalidate()
                    }
                }
                return Unit
            }
            1 -> {
                view.showImageError(pageIndex, arg as Int, "delete-failed", "Couldn't delete this image")
                return Unit
            }
            2 -> {
                view.showImageError(pageIndex, arg as Int, "move-failed", "Couldn't resize this image")
                return Unit
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val images = arg as List<Nothing>
                view.colorCache[pageIndex] = images
                val pageView = view.pageView
                pageView.imagesByPage[pageIndex] = images
                pageView.imagePagesLoaded.add(pageIndex)
                // pendingImagePage holds -1 when nothing waits; a selection that was waiting on
                // this page's image list is resolved once the list is stored.
                if (pageView.pendingImagePage == pageIndex) {
                    pageView.pendingImageSelection = null
                    pageView.pendingImagePage = -1
                    pageView.updateImageSelection()
                }
                pageView.invalidate()
                return Unit
            }
            4 -> {
                val available = arg as Boolean
                view.toolAvailability[pageIndex] = available
                view.refreshAnnotationOverlay()
                return Unit
            }
            5 -> {
                val target = arg as Int
                val activeEdit = view.activeEdit
                val inputSink = view.inputSink
                // Example with 10 characters and selection 2..7: the start handle (pageIndex 0)
                // with target 9 is capped at 6, giving 6..7; the end handle with target 1 is
                // raised to 3, giving 2..3. Empty text collapses both to 0..0.
                if (activeEdit != null) {
                    val currentText = inputSink.text?.length ?: 0
                    val currentSelectionStart = inputSink.selectionStart.coerceIn(0, currentText)
                    val currentSelectionEnd = inputSink.selectionEnd.coerceIn(0, currentText)
                    val clampedTarget = target.coerceIn(0, currentText)
                    if (pageIndex == 0) {
                        inputSink.setSelection(clampedTarget.coerceAtMost(currentSelectionEnd - 1).coerceAtLeast(0), currentSelectionEnd)
                    } else {
                        inputSink.setSelection(currentSelectionStart, clampedTarget.coerceAtLeast(currentSelectionStart + 1).coerceAtMost(currentText))
                    }
                }
                return Unit
            }
            6 -> {
                view.showImageError(pageIndex, arg as Int, "move-failed", "Couldn't rotate this image")
                return Unit
            }
            7 -> {
                view.showImageError(pageIndex, arg as Int, "move-failed", "Couldn't move this image")
                return Unit
            }
            8 -> {
                val value = arg as Bitmap?
                view.pageView.putPageBitmap(pageIndex, value)
                return Unit
            }
            9 -> {
                @Suppress("UNCHECKED_CAST")
                val value = arg as List<Nothing>
                view.pageBlocks[pageIndex] = value
                view.pageView.setPageBlocks(pageIndex, value)
                // The page's annotationIds entry is dropped whenever its block list is replaced.
                view.annotationIds.remove(pageIndex)
                return Unit
            }
            else -> {
                val value = arg as Bitmap?
                if (value != null) {
                    view.pageView.putPageBitmap(pageIndex, value)
                }
                // The render is finished and the view redrawn even when the bitmap is null.
                view.pageView.finishPageRender(pageIndex)
                view.pageView.invalidate()
                return Unit
            }
        }
    }
}
