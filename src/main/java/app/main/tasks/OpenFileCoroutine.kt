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
 * Dispatches filePath by its extension to the matching viewer; does nothing while paused. The
 * intent's data is cleared in every case.
 */
suspend fun MainActivity.openFileCoroutine(inte: Intent?) {
    ToastHelper.cancel()

    if (!paused){
        if (filePath != null) {
            when {

                // Extension checks are case-sensitive here, so ".PDF" falls through to later
                // branches or the unsupported toast.
                filePath!!.endsWith(".pdf") -> {
                    val pdfIntent =
                        Intent(this@openFileCoroutine, PDFViewerActivity::class.java)
                    pdfIntent.putExtra("Path", filePath)
                    pdfIntent.putExtra("TempURI", fileUri.toString())
                    // Passed as the string "3" here, while the image branch passes the Int 3;
                    // receivers must read the matching type.
                    pdfIntent.putExtra("FileOpenFrom", "3")
                    this@openFileCoroutine.startActivity(pdfIntent)
                    filePath = null
                }

                filePath!!.endsWith(".xls") || filePath!!.endsWith(".xlsx") || filePath!!.endsWith(
                    ".doc"
                ) || filePath!!.endsWith(".docx") || filePath!!.endsWith(".dotx") || filePath!!.endsWith(
                    ".dot"
                ) || filePath!!.endsWith(".dotm") || filePath!!.endsWith(".ppt") || filePath!!.endsWith(
                    ".pptx"
                )
                        || filePath!!.endsWith(".txt") -> {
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
                    // The full path is sent as the file name too.
                    excelIntent.putExtra("KEY_SELECTED_FILE_NAME", filePath)
                    excelIntent.putExtra("FileOpenFrom", "3")
                    this@openFileCoroutine.startActivity(excelIntent)
                    filePath = null
                }

                // Only the ".jpg" check is lowercased; ".jpeg" and ".png" stay case-sensitive.
                filePath!!.lowercase(Locale.ROOT)
                    .endsWith(".jpg") || filePath!!.endsWith(".jpeg") || filePath!!.endsWith(
                    ".png"
                ) -> {

                    val it = Intent(
                        this@openFileCoroutine,
                        ImageViewerActivity::class.java
                    )
                    it.putExtra("Image_Path", filePath)
                    it.putExtra("FileOpenFrom", 3)
                    // Unlike the other branches, filePath is not cleared after opening an image.
                    this@openFileCoroutine.startActivity(it)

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

    // Cleared so the same intent is not handled again.
    inte?.data = null

}
