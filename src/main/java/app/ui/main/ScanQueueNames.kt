/*
 * Names that MainUiCallback 2 and 5 take from another version of this app, which queued each new PDF
 * (ScannedFile) to a scan handler of PdfViewManager. This app has no such queue: there is no handler
 * (scanHandler is null), so those callbacks queue nothing (their try blocks swallow the failure).
 */
package app.ui.main

import android.os.Handler
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity

class PdfViewManager private constructor() {
    val scanHandler: Handler? = null

    companion object {
        private val instance = PdfViewManager()

        @JvmStatic
        fun getInstance(): PdfViewManager = instance
    }
}

class ScannedFile(val name: String, val path: String, val size: Int, val lastModified: Long)

/** The file name without its folder and extension. */
fun extractNamePart(path: String): String = path.substringAfterLast('/').substringBeforeLast('.')

/** The other version named its queued files here first; this app has nothing to name. */
fun MainActivity.generateUniqueName() {}
