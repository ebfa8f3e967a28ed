/*
 * Encrypts a PDF in place with one password and reports the outcome. protectFile sets the
 * application's isProtectingFile flag, then writes an encrypted copy named mydoc_temp.pdf into the
 * original's directory through a PdfEncryptor fed by an ArchiveReader. It renames the copy over
 * the original path, then calls fileProtected on the main thread, which clears the flag. Any
 * exception, from encryption or a failed rename, lands in the outer catch, which prints it, shows
 * a generic toast and leaves the flag set.
 */
package app.mergesplit

import android.util.Log
import android.widget.Toast
import app.pdf.ArchiveReader
import app.pdf.PdfEncryptor
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

/**
 * Encrypts the PDF at path and renames the result over it. Any exception is printed and a short
 * message is shown to the user.
 */
suspend fun  protectFile(activity:MergeSplitActivity,path: String,password: String){
    try {
        val myApplication: MyApplication = activity.application as MyApplication
        myApplication.isProtectingFile = true
        val oldPdfPath = path
        val reader = ArchiveReader(oldPdfPath, null)

        // the encrypted copy is written next to the original, then renamed over it
        val lastDotIndex: Int = path.lastIndexOf("/")
        val result: String = path.substring(0, lastDotIndex + 1)
        val outputPath: File = File(result, "mydoc_temp.pdf")

        Log.e("NEWTmpFile", outputPath.toString())
        // An existing file of that name is overwritten.
        val outputStream = FileOutputStream(outputPath)
        try {
            val writer = PdfEncryptor(reader, outputStream)
            // The same UTF-8 bytes go in as both arguments of encrypt.
            val userPassword = password.toByteArray(Charsets.UTF_8)
            val ownerPassword = password.toByteArray(Charsets.UTF_8)
            writer.encrypt(userPassword, ownerPassword)
            writer.finish()
        } catch (e: Exception) {
            // On failure the partial copy is deleted and the exception rethrown to the outer
            // catch; no rename is attempted.
            outputStream.close()
            reader.load()
            outputPath.delete()
            throw e
        } finally {
            // Runs on both paths, so the stream is closed before the rename below.
            outputStream.close()
        }
        reader.load()

        // fileProtected runs only when the rename succeeds.
        if (outputPath.renameTo(File(path))) {
            Log.e("ERRRR", "Renamed temporary file successfully.")
        } else {
            Log.e("ERRRR", "Error renaming temporary file.")
            // renameTo reports failure by returning false, not by throwing; the copy is removed
            // and an IOException raised so the outer catch reports it.
            outputPath.delete()
            throw java.io.IOException("Error renaming temporary file.")
        }

        withContext(Dispatchers.Main) {
            fileProtected(activity)


        }


    } catch (e: Exception) {
        // Every failure gets the same toast; the exception type is only in the printed stack
        // trace.
        e.printStackTrace()
        withContext(Dispatchers.Main) {
            Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

}
