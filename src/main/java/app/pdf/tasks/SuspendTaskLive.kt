/*
 * Runs one of three suspend actions chosen by kind, with first, second and value holding that
 * action's inputs and p1 holding the argument it is invoked with: kind 4 runs a long-click
 * handler, kind 5 saves a page thumbnail and hands its path to a callback, kind 10 sends to a
 * channel. (The R8-merged first-commit class
 * also carried Compose, ad-SDK, flow and file-delete kinds; that class stands whole in
 * app.pdf.tasks.merged, pending.)
 */
package app.pdf.tasks

import android.content.Context
import android.util.Log
import app.ads.listing.saveBitmapAsJpeg
import com.pelveno.pdf_editor_lib.core.pdf.PdfPageBitmap
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel

/**
 * A slot that does not match its kind fails with ClassCastException only when invoked, not when
 * constructed.
 */
@OptIn(InternalCoroutinesApi::class)
class SuspendTask(
    var value: Any?,
    val first: Any?,
    val second: Any?,
    val kind: Int
) : suspend (Any?) -> Any? {

    constructor(first: Any?, second: Any?, kind: Int) : this(null, first, second, kind)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 4 runs a LongClickHandler's handler on the launched scope with the long-pressed view.
        4 -> ((first as app.ui.listeners.LongClickHandler).viewModel as suspend (kotlinx.coroutines.CoroutineScope, android.view.View) -> Any?)(p1 as kotlinx.coroutines.CoroutineScope, second as android.view.View)
        5 -> {
            // The bitmap is recycled in the finally block even if saving throws, so it must not be
            // used after this branch.
            val (page, bitmap) = p1 as PdfPageBitmap
            val thumbnailPath = try {
                saveBitmapAsJpeg(first as Context, bitmap, page)
            } finally {
                bitmap.recycle()
            }
            // The callback receives the page number and saved path, and its result becomes this
            // task's result.
            Log.d("TAG", "thumbnailPath: $thumbnailPath")
            (second as suspend (Int, String) -> Any?)(page, thumbnailPath)
        }
        10 -> {
            // Any throwable from send, including a closed channel, becomes ChannelResult.closed
            // carrying that exception instead of propagating.
            val result = runCatching { (first as SendChannel<Any?>).send(second) }
            if (result.isFailure) ChannelResult.closed<Unit>(result.exceptionOrNull()) else ChannelResult.success(Unit)
        }
        else -> Unit
    }
}
