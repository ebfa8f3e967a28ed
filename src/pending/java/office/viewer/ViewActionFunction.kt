/*
 * Binds a target, an extra object and an integer index into a single-argument function whose kind
 * picks the action invoke runs against its parameter. The kinds cover setting a native image rect,
 * deleting the block under a selection point, installing a rendered page bitmap, offering slide
 * layouts in a dialog, placing two slide elements, handing a paywall result to the UI thread, and
 * pruning stale entries from an edit state's block set. target and extra are cast to nullable
 * types, but most branches dereference them with !!, so a null there throws NullPointerException.
 * Most branches return Unit, while kind 0 returns the native call's result.
 */
package office.viewer

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import app.dispatch2.ScrollRevealRunnable
import app.editor.AnnotationMergeCallback
import app.editor.input.LayoutResult
import app.paywall6.PaywallResult3
import app.paywall6.PaywallSurface
import collection.BlockSet
import com.lorvivo.editor.pdf.PdfiumBridge
import com.lorvivo.editor.sdk.PdfEditorView
import editing.Closeable2
import editing.EditAction
import editing.EditState
import editing.StateKey
import functions.Function1
import layout.ElementPainter
import layout.SlideElement
import observation.removeEntry
import observation.removeKey
import app.office.EditResult
import office.viewer.DialogClickListener
import office.viewer.SlideEditorPresenter
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SplashActivity.SplashActivity

class ViewActionFunction(
    val target: Any?,
    val index: Int,
    val extra: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Takes extra before index and only reorders the arguments into the primary constructor.
     */
    constructor(target: Any?, extra: Any?, index: Int, kind: Int) : this(target, index, extra, kind)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val snapshot = target as FloatArray?
            val session = extra as PdfSession?
            val handle = p1 as PageHandle?
            if (snapshot!!.size < 4) {
                // Fewer than four values leaves the image untouched and yields 0; otherwise the
                // first four values are passed in order as the rectangle.
                0
            } else {
                PdfiumBridge.nativeImageSetRect(session!!.docHandle, handle!!.pagePtr, index, snapshot[0], snapshot[1], snapshot[2], snapshot[3])
            }
        }
        1 -> {
            val view = target as PdfEditorView?
            val layoutResult = extra as LayoutResult?
            val blocks = p1 as MutableList<model.common.Block>
            // The page's blocks are recorded under index in deletedIds and pushed to the page view
            // before hit-testing, so the search runs against the new list.
            view!!.deletedIds.put(index, blocks)
            view.pageView.setPageBlocks(index, blocks)
            // The index is removed from annotationIds here and added back only when a block is
            // found, so a failed hit leaves it absent.
            view.annotationIds.remove(index)
            // The layout point is converted to view coordinates, and the page searched is the one
            // at viewY, which may differ from index.
            val viewX = view.pageView.toViewX(layoutResult!!.x, index)
            val viewY = view.pageView.toViewY(layoutResult.y, index)
            val resolveAt = view.pageView.findBlockAt(
                view.pageView.getPageIndexAtY(viewY),
                viewX,
                viewY
            )
            // The count of the found block serves as the block id, and no hit gives -1.
            val bid = if (resolveAt != null) resolveAt.count else -1
            if (bid < 0) {
                Log.w("PdfEditorView", "DIAG deleteSelection: resolveAt found nothing at (" + layoutResult.x + ", " + layoutResult.y + ") on page " + index + ", blocks=" + blocks.size)
                view.notifyError("delete-failed", "Nothing to delete here")
            } else {
                view.annotationIds.add(index)
                val session = view.editQueue
                // Deletion runs on the edit queue's executor, using the page bitmap size taken at
                // this moment and a merge callback for the same page.
                val heightPx = view.pageView.getBitmapHeightPx(index)
                val widthPx = view.pageView.getBitmapWidthPx(index)
                val callback = AnnotationMergeCallback(view, index, 1)
                session.executor.execute(DeleteBlockTask(session, index, bid, heightPx, widthPx, callback))
            }
            Unit
        }
        2 -> {
            val view = target as PdfEditorView?
            val callback = extra as Function1<Any?, Any?>
            val bitmap = p1 as Bitmap?
            if (bitmap != null) {
                view!!.pageView.putPageBitmap(index, bitmap)
            }
            view!!.pageView.invalidatePage(index)
            view.pageView.invalidate()
            callback.invoke(true)
            Unit
        }
        3 -> {
            val presenter = target as SlideEditorPresenter?
            val context = extra as Context?
            val names = p1 as List<String>
            // An empty name list reports a refused edit instead of opening a dialog; otherwise the
            // chosen item goes to a listener holding the presenter and index.
            if (names.isEmpty()) presenter!!.showEditError(EditResult.REFUSED) else AlertDialog.Builder(context)
                .setTitle(R.string.office_slide_layout)
                .setItems(names.toTypedArray(), DialogClickListener(presenter, index))
                .show()
            Unit
        }
        4 -> {
            val first = target as SlideElement?
            val second = extra as SlideElement?
            val painter = p1 as ElementPainter
            // Both elements go to the same painter, and the second call differs only by passing
            // index where the first passes 0.
            painter.place(first, 0, 0, 0.0f)
            painter.place(second, 0, index, 0.0f)
            Unit
        }
        5 -> {
            val activity = target as SplashActivity?
            val surface = extra as PaywallSurface?
            val result = p1 as PaywallResult3
            // The work that touches the activity is moved onto the UI thread.
            activity!!.runOnUiThread(ScrollRevealRunnable(result, surface, index, activity, 13))
            Unit
        }
        else -> {
            val state = target as EditState?
            val blockSet = extra as BlockSet?
            val action = p1 as EditAction?
            if (state!!.pageIndex == index && blockSet == state.blocks && action is Closeable2) {
                // Walks the set's control bytes group by group and drops every entry recorded under another index.
                val lastGroup = blockSet!!.control.size - 2
                // lastGroup is the index of the last group to scan, so a control array with fewer
                // than two entries skips the scan entirely.
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var control = blockSet.control[group]
                        // A group is scanned only when its control bytes are not all marked free,
                        // that is, when some slot may hold an entry.
                        if (control.inv() shl 7 and control and -9187201950435737472L != -9187201950435737472L) {
                            // Every group but the last gets 8 slots. For the last group, group
                            // minus lastGroup is 0, its inverse is -1, and shifting that right by
                            // 31 gives 1, so that group gets 7 slots.
                            val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until slotCount) {
                                // A low control byte below 128 marks an occupied slot, and each
                                // pass shifts the next byte down.
                                if ((control and 0xFFL) < 128L) {
                                    // The entry index is group times 8 plus slot; for example,
                                    // group 2 and slot 3 give 19.
                                    val entryIndex = (group shl 3) + slot
                                    val key = blockSet.keys[entryIndex]
                                    val stale = blockSet.values[entryIndex] != index
                                    if (stale) {
                                        // A stale entry is removed from the action's state holder.
                                        // For a StateKey, the store drops the key once no holder
                                        // entry remains, and the state's own holder forgets it.
                                        action.stateHolder.removeEntry(key, state)
                                        if (key is StateKey) {
                                            val stateKey = key as StateKey
                                            if (!action.stateHolder.contains(stateKey)) {
                                                action.store.removeKey(stateKey)
                                            }
                                            state.holder?.remove(key)
                                        }
                                    }
                                    if (stale) {
                                        // The slot is freed in the set only after all holders were
                                        // updated, so key is still readable above.
                                        blockSet.removeAt(entryIndex)
                                    }
                                }
                                control = control shr 8
                            }
                            // The last group is the only one scanned with fewer than 8 slots, so
                            // the loop ends there.
                            if (slotCount != 8) {
                                break
                            }
                        }
                        // Groups skipped as free still end the loop when they are the last group.
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
            }
            Unit
        }
    }
}
