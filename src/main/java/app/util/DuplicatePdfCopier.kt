/*
 * Copies a PDF next to itself under the first free numbered name, then has the copy scanned and
 * shows a toast. The UI is prepared first, and an archive check can abort with a corrupt-file
 * toast. AppState.isLocked is held true from that check until the finally block releases it. An
 * IOException is reported back through partialPdfPath, which the finally block reads to choose the
 * toast.
 */
package app.util

import app.ads.listing.AppState
import app.files.coroutines.ScanFileCoroutine

import android.app.Activity
import android.util.Log
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

suspend fun DuplicatePdfCopier(activity: Activity, filePath: File, partialPdfPath: Ref.ObjectRef<String>) {

    withContext(Dispatchers.Main) { PrepareDuplicateUi() }

    // A -1 result returns before the lock is taken, so there is nothing to release.
    if(AppUtils.validateArchive(activity, filePath) == -1) {
        withContext(Dispatchers.Main) { ShowCorruptFileToast(activity) }
        return
    } else AppState.isLocked = true

    try {

        val sourceFile = File(filePath.absolutePath)
        val path = sourceFile.parentFile!!
        val file = sourceFile.name
        // Every ".pdf" in the name is replaced, in any letter case, e.g. "a.pdf" becomes "a(1).pdf".
        // A name without ".pdf" gets "(1)" appended.
        val newFileName = if (file.contains(".pdf", true)) file.replace(".pdf", "(1).pdf", true) else "$file(1)"

        val copyPath = Ref.ObjectRef<String>()
        copyPath.element = path.absolutePath + "/" + newFileName

        // Find a free name: name(1).pdf, name(2).pdf, ...
        val tempFile = File(copyPath.element)
        // The loop is reached only when the (1) name already exists. Numbers from 2 upward are
        // tried until a name is free, e.g. with a(1).pdf and a(2).pdf present the copy becomes
        // a(3).pdf.
        var x = 2
        while (tempFile.exists()){

            val upd = if (file.contains(".pdf", true)) file.replace(".pdf","(${x}).pdf", true) else "$file(${x})"
            copyPath.element = path.absolutePath + "/" + upd
            val updF = File(copyPath.element)
            if (updF.exists()){
                x++
                continue
            }
            else {
                break
            }
        }

        val receivedFile = File(copyPath.element)

        receivedFile.createNewFile()

        val inputStream = FileInputStream(sourceFile)
        val outputStream = FileOutputStream(receivedFile)

        inputStream.use { input ->
            outputStream.use { output ->
                input.copyTo(output)
            }
        }

        inputStream.close()
        outputStream.flush()
        outputStream.close()

        Log.e("DDUPPPLICATE1", copyPath.element.toString())

        // This runs only after the copy has been written and its streams closed.
        withContext(Dispatchers.Main) { ScanFileCoroutine(activity, copyPath) }

    } catch (e: IOException) {
        partialPdfPath.element = "Permission denied"
        e.printStackTrace()
    } finally {
        if (partialPdfPath.element == "Permission denied") {
            AppState.isLocked = false
            withContext(Dispatchers.Main) { ShowPermissionDeniedToast(activity) }
        } else {
            AppState.isLocked = false
            withContext(Dispatchers.Main) { ShowDuplicateToast(activity) }
        }
    }
}
