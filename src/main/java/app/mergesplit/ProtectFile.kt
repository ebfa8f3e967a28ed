package app.mergesplit

import android.util.Log
import app.pdf.ArchiveReader
import app.pdf.PdfEncryptor
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.MyApplication
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

/**
 * Encrypts the PDF at path and renames the result over it. Any exception is only printed, and no
 * message reaches the user.
 */
suspend fun  protectFile(activity:MergeSplitActivity,path: String,password: String){
    try {
        val myApplication: MyApplication = activity.application as MyApplication
        myApplication.isProtectingFile = true
        val oldPdfPath = path
        val reader = ArchiveReader(oldPdfPath, null)

        // the encrypted copy is written next to the original, then renamed over it
        val lastDotIndex: Int = path.lastIndexOf("/")
        // Keeps the directory with its slash: "/sdcard/Docs/a.pdf" gives "/sdcard/Docs/", so the
        // temp file is "/sdcard/Docs/mydoc_temp.pdf".
        val result: String = path.substring(0, lastDotIndex + 1)
        val outputPath: File = File(result, "mydoc_temp.pdf")

        Log.e("NEWTmpFile", outputPath.toString())
        val outputStream = FileOutputStream(outputPath)
        val writer = PdfEncryptor(reader, outputStream)
        // Both user and owner password are the same bytes, so one password opens the file and
        // grants full permissions.
        val userPassword = password.toByteArray(Charsets.UTF_8)
        val ownerPassword = password.toByteArray(Charsets.UTF_8)
        writer.encrypt(userPassword, ownerPassword)
        writer.finish()
        reader.load()

        // The rename result is only logged; fileProtected runs either way.
        if (outputPath.renameTo(File(path))) {
            Log.e("ERRRR", "Renamed temporary file successfully.")
        } else {
            Log.e("ERRRR", "Error renaming temporary file.")
        }

        withContext(Dispatchers.Main) {
            fileProtected(activity)


        }


    } catch (e: Exception) {
        e.printStackTrace()
    }

}
