/*
 * Opens the current filePath in a viewer chosen by its extension: PDFViewerActivity for PDFs,
 * AppActivity for office and text files, ImageViewerActivity for JPEG and PNG images, and a toast
 * for anything else. Nothing opens while paused is true or filePath is null. Every branch clears
 * filePath, and the Intent's data is cleared on each call.
 */
package app.main.tasks

import android.content.Intent
import android.widget.Toast
import app.ui.ToastHelper
import java.util.Locale
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity

/**
 * resolveFilePathCoroutine calls this inside withContext(Dispatchers.Main), and it starts
 * activities and shows a Toast, so it belongs on the main thread.
 */
suspend fun MainActivity.openFileCoroutine(inte: Intent?) {
    ToastHelper.cancel()

    // While paused, the path is kept for a later call, but the Intent's data below is still
    // cleared.
    if (!paused){
        if (filePath != null) {
            // Branches are tried in order and the first match wins: "Report.PDF" opens the PDF
            // viewer, "notes.DOCX" opens AppActivity, "photo.JPG" opens the image viewer, and
            // "archive.zip" only shows the toast.
            when {

                // Extension checks ignore case here, so ".PDF" is matched like ".pdf".
                filePath!!.endsWith(".pdf", ignoreCase = true) -> {
                    val pdfIntent =
                        Intent(this@openFileCoroutine, PDFViewerActivity::class.java)
                    pdfIntent.putExtra("Path", filePath)
                    // If fileUri is null, this extra holds the text "null", because toString on a
                    // null reference gives that string.
                    pdfIntent.putExtra("TempURI", fileUri.toString())
                    pdfIntent.putExtra("FileOpenFrom", "3")
                    this@openFileCoroutine.startActivity(pdfIntent)
                    filePath = null
                }

                // Ten extensions share AppActivity: xls, xlsx, doc, docx, dotx, dot, dotm, ppt,
                // pptx and txt.
                filePath!!.endsWith(".xls", ignoreCase = true) || filePath!!.endsWith(".xlsx", ignoreCase = true) || filePath!!.endsWith(
                    ".doc", ignoreCase = true
                ) || filePath!!.endsWith(".docx", ignoreCase = true) || filePath!!.endsWith(".dotx", ignoreCase = true) || filePath!!.endsWith(
                    ".dot", ignoreCase = true
                ) || filePath!!.endsWith(".dotm", ignoreCase = true) || filePath!!.endsWith(".ppt", ignoreCase = true) || filePath!!.endsWith(
                    ".pptx", ignoreCase = true
                )
                        || filePath!!.endsWith(".txt", ignoreCase = true) -> {
                    val excelIntent =
                        Intent(this@openFileCoroutine, AppActivity::class.java)
                    excelIntent.putExtra(
                        "KEY_SELECTED_FILE_PATH",
                        filePath
                    )
                    excelIntent.putExtra(
                        "KEY_SELECTED_FILE_URI",
                        fileUri.toString()
                    )
                    // The name extra receives the full path, not just the file name.
                    excelIntent.putExtra("KEY_SELECTED_FILE_NAME", filePath)
                    excelIntent.putExtra("FileOpenFrom", "3")
                    this@openFileCoroutine.startActivity(excelIntent)
                    filePath = null
                }

                // The ".jpg" check is lowercased; ".jpeg" and ".png" ignore case.
                filePath!!.lowercase(Locale.ROOT)
                    .endsWith(".jpg") || filePath!!.endsWith(".jpeg", ignoreCase = true) || filePath!!.endsWith(
                    ".png", ignoreCase = true
                ) -> {

                    val it = Intent(
                        this@openFileCoroutine,
                        ImageViewerActivity::class.java
                    )
                    it.putExtra("Image_Path", filePath)
                    // FileOpenFrom is the Int 3 here but the String "3" in the other branches, so
                    // a reader must use the matching getter.
                    it.putExtra("FileOpenFrom", 3)
                    // As in the other branches, filePath is cleared after opening an image.
                    this@openFileCoroutine.startActivity(it)
                    filePath = null

                }

                else -> {
                    Toast.makeText(
                        this@openFileCoroutine,
                        this@openFileCoroutine.resources.getString(R.string.FileDoesNotSupport),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    filePath = null
                }
            }
        }
    }

    // This runs even when paused or when nothing opened; resolveFilePathCoroutine reads fileUri
    // from this data, so a later call with the same Intent sees null.
    inte?.data = null

}
