/*
 * Scans the annotations a PDF file already holds on one page for the repository's import. This
 * version stores only the annotations made in the viewer, so each annotation found in the file is
 * reported as skipped; the engine still draws it with the page.
 */
package app.annotation

import app.editor.AnnotationPageStore

object AnnotationImporter {

    suspend fun importPage(docHandle: Long, page: Int, host: AnnotationPageStore, context: ImportContext): AnnotationImportScan {
        val headers = host.headers()
        return AnnotationImportScan(docHandle, page, headers.size, emptyList(),
            headers.map { AnnotationImportSkip(it.index, it.subtype, "kept in the file") })
    }
}
