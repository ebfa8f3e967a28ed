/*
 * Connects the PDF engine session with the annotation repository in three directions. It imports a
 * page's annotations into the repository, reads the annotation names the engine reports for a
 * page, and writes the repository's planned annotations back one page at a time. Import and save
 * both go through an AnnotationPageStore built for the page: import builds it with 0 and save
 * builds it with 1. Repository failures are logged under the PdfAnnotSeam tag and become an empty
 * or shorter result, never an exception.
 */
package app.editor

import android.util.Log
import app.actions2.AnnotHeader
import app.actions2.PdfSession
import app.annotation.AnnotationImporter
import app.annotation.AnnotationSaver
import app.annotation.ImportContext
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.data.AnnotationStoreResult
import com.lorvivo.editor.pdf.PdfiumBridge
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

object AnnotationSeam {

    /**
     * Imports the annotations found on [page] and stores them in
     * [annotations]. Returns the names of the imported annotations; empty
     * when nothing was found or the import could not be stored.
     */
    suspend fun importScannedPage(
        queue: PdfSession,
        annotations: AnnotationRepository,
        docHandle: Long,
        page: Int,
        context: ImportContext
    ): List<String> {
        // A zero handle or an unloaded bridge returns before any engine or repository work.
        if (docHandle == 0L || !PdfiumBridge.isLoaded) return emptyList()
        val host = AnnotationPageStore(queue, page, 0)
        val scan = AnnotationImporter.importPage(docHandle, page, host, context)
        // An empty scan never reaches the repository, so a page without annotations writes nothing
        // to storage.
        if (scan.records.isEmpty()) return emptyList()
        val stored = annotations.importScanned(scan)
        // Names are returned only after the store succeeds, so callers never see names that were
        // not stored.
        if (stored is AnnotationStoreResult.Failure) {
            Log.e("PdfAnnotSeam", "import: page $page not stored — ${stored.message}")
            return emptyList()
        }
        // Names come from the scan's records in scan order, with duplicates kept, not from the
        // repository's answer.
        return scan.records.map { it.annotationName }
    }

    /**
     * Which annotations the engine reports for [page], as their names.
     * Empty when the engine is not loaded or reports none; empty names are
     * skipped.
     */
    suspend fun loadAnnotNames(queue: PdfSession, page: Int): Set<String> {
        if (!PdfiumBridge.isLoaded) return emptySet()
        // Suspends until the session's getPageSizeAsync callback delivers the header list, then
        // resumes with that list.
        val headers = suspendCancellableCoroutine<List<AnnotHeader>> { cont ->
            queue.getPageSizeAsync(page) { heads -> cont.resume(heads) }
        }
        if (headers.isEmpty()) return emptySet()
        // A set collapses duplicate names and keeps no order.
        val names = HashSet<String>()
        for (header in headers) {
            val name = header.nm.takeIf { it.isNotEmpty() } ?: continue
            names.add(name)
        }
        return names
    }

    /**
     * Writes the planned annotations of every page that holds annotations.
     * A page whose plan fails is logged and skipped. Returns one write result
     * per written page.
     */
    suspend fun savePages(
        queue: PdfSession,
        annotations: AnnotationRepository,
        docHandle: Long
    ): List<AnnotationSaver.WriteResult> {
        if (docHandle == 0L || !PdfiumBridge.isLoaded) return emptyList()
        // The cast checks only the outer Success class at runtime; the List<Int> element type is
        // assumed. A failure result makes pages null.
        @Suppress("UNCHECKED_CAST")
        val pages = annotations.pagesToSave(docHandle) as? AnnotationStoreResult.Success<List<Int>>
        val planned = pages?.value ?: run {
            Log.e("PdfAnnotSeam", "save: could not list the pages holding annotations; wrote none")
            return emptyList()
        }
        if (planned.isEmpty()) return emptyList()

        val written = ArrayList<AnnotationSaver.WriteResult>(planned.size)
        for (page in planned) {
            // Each page is planned separately, so one failing page skips only itself while the
            // rest are still written.
            val set = when (val plan = annotations.planPageSave(docHandle, page)) {
                is AnnotationStoreResult.Success -> plan.value
                else -> {
                    Log.e("PdfAnnotSeam", "save: page $page not written — ${(plan as AnnotationStoreResult.Failure).message}")
                    continue
                }
            }
            val host = AnnotationPageStore(queue, page, 1)
            // Results follow the planned page order. The list is shorter than planned when pages
            // were skipped.
            written.add(AnnotationSaver.SECONDARY.saveAnnotations(set, host))
        }
        return written
    }
}
