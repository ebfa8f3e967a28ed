/*
 * Runs one of two page tasks for the editor view, chosen by the constructor that built it. One
 * imports a page's annotations with an ImportContext; the other runs a string-keyed DocumentSource
 * task on IO and then reloads the page.
 */
package app.editor

import app.annotation.ImportContext
import com.lorvivo.editor.data.AnnotationRepository
import com.lorvivo.editor.sdk.PdfEditorView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * mode is 0 for import and 1 for the string-keyed task. arg holds the ImportContext or the String
 * to match.
 */
internal class AnnotationImportJob private constructor(private val mode: Int, private val docHandle: Long, private val view: PdfEditorView, private val pageIndex: Int, private val annotRepo: AnnotationRepository, private val arg: Any?) {

    constructor(docHandle: Long, view: PdfEditorView, pageIndex: Int, annotRepo: AnnotationRepository, key: String) :
        this(1, docHandle, view, pageIndex, annotRepo, key)

    constructor(view: PdfEditorView, annotRepo: AnnotationRepository, docHandle: Long, pageIndex: Int, context: ImportContext) :
        this(0, docHandle, view, pageIndex, annotRepo, context)

    // Mode 0 imports the page's annotations and returns their names. Mode 1
    // runs the document task on the IO dispatcher, then reloads the page's
    // annotations if the same document is still open.
    internal suspend fun run(): Any? {
        return if (mode == 0) {
            // Returns the List<String> of imported names, which PageLoadJob casts back to a list
            // of strings.
            AnnotationSeam.importScannedPage(view.editQueue, annotRepo, docHandle, pageIndex, arg as ImportContext)
        } else {
            val s = arg as String
            // The DocumentSource task is blocking work, so it runs on the IO dispatcher. The
            // caller's context resumes afterwards.
            withContext(Dispatchers.IO) { annotRepo.delete(docHandle, s) }
            // The handle is compared with the view's current document, so a document switched
            // during the IO work is not reloaded with this page.
            if (docHandle == view.documentId) view.loadPageAnnotations(pageIndex)
            // Mode 1 always yields Unit.
            Unit
        }
    }
}
