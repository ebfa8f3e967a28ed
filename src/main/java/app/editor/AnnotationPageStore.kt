/*
 * One page of an open PdfSession as the annotation sync uses it: AnnotationSeam builds it with
 * mode 0 to import the page's annotations and with mode 1 to write the stored plan back. The
 * engine calls run on the session's worker while the caller suspends.
 */
package app.editor

import app.actions2.AnnotHeader
import app.actions2.PageHandle
import app.actions2.PdfSession
import app.annotation.AnnotationPageWriteSet
import app.annotation.AnnotationSaver
import com.lorvivo.editor.pdf.PdfiumBridge
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

class AnnotationPageStore(private val session: PdfSession, @JvmField val page: Int, @JvmField val mode: Int) {

    /** The annotations the engine holds on the page; empty when the page can't be loaded. */
    suspend fun headers(): List<AnnotHeader> = onPage { PdfiumBridge.readAnnots(it.pagePtr) } ?: emptyList()

    /** Removes the annotations named [name] (/NM) and pins the page for the next save; the count removed. */
    suspend fun remove(name: String): Int = onPage { p ->
        PdfiumBridge.nativeAnnotRemove(p.pagePtr, name).also { if (it > 0) session.markPageDirty(p) }
    } ?: 0

    private suspend fun <T> onPage(block: (PageHandle) -> T): T? = suspendCancellableCoroutine { cont ->
        session.worker.execute { cont.resume(runCatching { session.getPage(page)?.let(block) }.getOrNull()) }
    }

    companion object {
        /**
         * Writes one page's plan: the deleted keys the engine still holds are removed. Survivors
         * the engine lacks are reported in the result, not drawn again.
         */
        suspend fun saveAnnotations(set: AnnotationPageWriteSet, host: AnnotationPageStore): AnnotationSaver.WriteResult {
            val present = host.headers().mapTo(HashSet()) { it.nm }
            var removed = 0
            for (key in set.deletedKeys) if (key in present) removed += host.remove(key)
            return AnnotationSaver.WriteResult(set.page, removed, set.survivors.map { it.annotationName }.filter { it !in present })
        }
    }
}

/** AnnotationSeam.savePages writes each page's plan through this saver. */
internal val AnnotationSaver.SECONDARY: AnnotationPageStore.Companion get() = AnnotationPageStore
