/*
 * Turns an activity result into a local path and opens it in the matching viewer. The Uri goes to
 * fileUri, then filePath is resolved through com.bumptech.glide.d_2.X, falling back to
 * copyUriToTempFile when that throws. Unless the activity is paused, the suffix of the lowercased
 * path picks the PDF viewer, AppActivity for office and text files, the image viewer, or an
 * unsupported-file toast. Each branch records analytics on the main thread and resets filePath.
 */
package app.util

import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResult
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.ImageViewerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity

//Open Intent File
suspend fun BasePermissionActivity.runOpenFile(result: ActivityResult) {
    // Getting File URI
    val data = result.data
    // With no result data, fileUri keeps its value from an earlier call.
    if (data != null) {
        fileUri = data.data
        Log.e("_tempUri:", fileUri.toString())
    }
    tempFileExtension = ".${AppActivity.getMimeType(this, fileUri)}"
    Log.e("tempFileExtension:", tempFileExtension.toString())
    try {
        Log.e("FileOpen_PATH10:", filePath.toString())
        // A non-null filePath is reused, such as one left by a call made while paused, because
        // only the dispatch block resets it.
        if (filePath == null)
            filePath = fileUri?.let {
                // The !! turns a null result into an exception, which sends control to the copy
                // fallback.
                com.bumptech.glide.d_2.X(
                    this,
                    it
                )!!.absolutePath
            }
        Log.e("FileOpen_PATH11:", filePath.toString())
    } catch (e: Exception) {
        // Any failure here is swallowed, leaving filePath as it was.
        try {
            filePath = Uri.parse(
                copyUriToTempFile(
                    this,
                    fileUri
                )
            ).toString()
            Log.e("FileOpen_PATH22:", filePath.toString())
            Log.e("FileURI___22:", fileUri.toString())
        } catch (_: Exception) {
        }
    }
    if (!paused) {
        // Only the lowercased copy is matched; the intents carry filePath with its original case.
        filePath?.lowercase(Locale.ROOT)?.let {
            when {
                //region PDF
                it.endsWith(".pdf") -> {
                    val pdfIntent = Intent(this, PDFViewerActivity::class.java).apply {
                        putExtra("Path", filePath)
                        putExtra("TempURI", fileUri.toString())
                        // PDF and office launches pass FileOpenFrom as the String "3", while the
                        // image launch passes the Int 3, so receivers must read it by the matching
                        // type.
                        putExtra("FileOpenFrom", "3")
                    }
                    startActivity(pdfIntent)
                    withContext(Dispatchers.Main) {
                        analyticsEvent.recordPdfOpened()
                    }
                    filePath = null
                }

                //endregion
                //region Other Files
                it.endsWith(".xls") || it.endsWith(".xlsx") || it.endsWith(".doc") || it.endsWith(".docx") ||
                        it.endsWith(".dotx") || it.endsWith(".dot") || it.endsWith(".dotm") || it.endsWith(".ppt") ||
                        it.endsWith(".pptx") || it.endsWith(".txt") -> {
                    val mainIntent = Intent(this, AppActivity::class.java).apply {
                        putExtra("KEY_SELECTED_FILE_PATH", filePath)
                        putExtra("KEY_SELECTED_FILE_URI", fileUri.toString())
                        putExtra("KEY_SELECTED_FILE_NAME", filePath)
                        putExtra("FileOpenFrom", "3")
                    }
                    startActivity(mainIntent)
                    withContext(Dispatchers.Main) {
                        analyticsEvent.recordAppOpened()
                    }
                    filePath = null
                }

                // ".jpg", ".jpeg" and ".png" are matched without regard to case.
                it.lowercase(Locale.ROOT).endsWith(".jpg") || it.endsWith(".jpeg") || it.endsWith(".png") -> {
                    val imageIntent = Intent(this, ImageViewerActivity::class.java).apply {
                        putExtra("Image_Path", filePath)
                        putExtra("FileOpenFrom", 3)
                    }
                    startActivity(imageIntent)
                    withContext(Dispatchers.Main) {
                        analyticsEvent.recordImageOpened()
                    }
                    filePath = null
                }
                //endregion
                else -> {
                    withContext(Dispatchers.Main) {
                        ShowUnsupportedFileToast(this@runOpenFile)
                    }
                    filePath = null
                }
            }
        }
        // Clears the Uri on the result's Intent, and only on the non-paused path.
        result.data?.setData(null)
    }
}
