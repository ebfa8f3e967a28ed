/*
 * Decides what happens when a file is picked for protection. checkPasswordProtection tries to open
 * the PDF with PdfiumCore and no password, turns the outcome into a status, then switches to the
 * main thread to act on it. A file that opens leads to showPasswordPopup. A file needing a
 * password, or one that raises NoSuchMethodError, gets reportPasswordRequired. Any other failure
 * gets reportUnreadable. The two report functions only show a toast.
 */
package app.mergesplit

import android.os.ParcelFileDescriptor
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

suspend fun checkPasswordProtection(activity: MergeSplitActivity, file: File, name: String) {
    val pdfPath = file.absolutePath
    // 0: opens without a password, 1: password protected, -1: unreadable
    var status = 0
    try {
        val pdfiumCore = PdfiumCore(activity)
        val pdfFilePath = File(pdfPath)
        val fd: ParcelFileDescriptor = ParcelFileDescriptor.open(
            pdfFilePath,
            ParcelFileDescriptor.MODE_READ_ONLY
        )
        // The descriptor is closed whether or not newDocument throws; the returned document is
        // discarded, so only success or failure matters.
        try {
            pdfiumCore.newDocument(fd, null)
        } finally {
            fd.close()
        }
    } catch (e: NoSuchMethodError) {
        // NoSuchMethodError is counted as protected, not unreadable.
        status = 1
    } catch (e: IOException) {
        val errorMessage = e.message.toString()
        // The status rests on the message text. An IOException whose message contains "Password
        // required or incorrect password" gives 1; any other message gives -1. A null message
        // becomes the string "null", which also gives -1.
        status = if (errorMessage.contains("Password required or incorrect password")) {
            1
        } else {
            -1
        }
    } catch (e: Exception) {
        val errorMessage = e.message.toString()
        // Same message test for any other Exception; Errors other than NoSuchMethodError are not
        // caught and propagate to the caller.
        status = if (errorMessage.contains("Password required or incorrect password")) {
            1
        } else {
            -1
        }
    }
    // Every branch hops to Dispatchers.Main because the popup and both toasts touch views.
    when (status) {
        0 -> {
            withContext(Dispatchers.Main) {
                showPasswordPopup(activity, name = name)
            }
        }

        1 -> {
            withContext(Dispatchers.Main) {
                reportPasswordRequired(activity)
            }
        }

        else -> {
            withContext(Dispatchers.Main) {
                reportUnreadable(activity)


            }
        }
    }
}

/** The picked file already has a password: says so, nothing else happens. */
fun reportPasswordRequired(activity: MergeSplitActivity) {
    android.widget.Toast.makeText(activity, activity.getString(R.string.file_already_protected), android.widget.Toast.LENGTH_SHORT).show()
}

/** The picked file does not open: says so, nothing else happens. */
fun reportUnreadable(activity: MergeSplitActivity) {
    android.widget.Toast.makeText(activity, activity.getString(R.string.corrupt_file_selected), android.widget.Toast.LENGTH_SHORT).show()
}
