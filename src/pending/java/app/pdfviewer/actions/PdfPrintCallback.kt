/*
 * Handles two viewer actions, chosen by type: printing the current PDF, and handing a URI to an
 * external viewer. For printing, p1 is the file path and p2 is the password or null. A file with
 * no password goes straight to PrintManager. A protected file is first copied page by page into a
 * new file whose path is stored in activity.decryptedPath, and that copy is what gets printed. For
 * any type other than 0, p1 must be a Uri and p2 a MIME type string.
 */
package app.pdfviewer.actions

import android.content.Context
import android.net.Uri
import android.preference.PreferenceManager
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Log
import android.widget.Toast
import app.util.AppUtils
import app.util.PdfPrintAdapter
import oa.f_2
import oa.g_2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import ua.g1_2
import ua.x2_2
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class PdfPrintCallback(private val activity: PDFViewerActivity, private val type: Int) :
    (Any?, Any?) -> Unit {

    override fun invoke(p1: Any?, p2: Any?) {
        when(type){
            0->{// Printing PDF File
                // These casts throw ClassCastException on other types; a null p2 selects the
                // branch without a password.
                val filepath = p1 as String
                val filepass = p2 as String?
                AppUtils.logAnalyticsEvent(activity,"pdf_pages_activity_print","print pdf action performed")
                if (filepass == null) {
                    val context: Context = activity.primaryBaseActivity
                    val file = File(filepath)
                    val printManager = context.getSystemService("print") as PrintManager
                    try {
                        // A null result from print only produces a retry toast, and any exception
                        // while starting the job is logged and swallowed.
                        if (printManager.print(
                                "Document",
                                PdfPrintAdapter(file.absolutePath),
                                PrintAttributes.Builder().build()
                            ) == null
                        ) {
                            Toast.makeText(context, "Try again Now ", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        Log.d("printing Error", "exception: " + e.message)
                    }
                } else {
                    // Decrypt a copy with the given password, then print that copy
                    val file = File(filepath)
                    var out: FileOutputStream? = null
                    try {
                        PreferenceManager.getDefaultSharedPreferences(activity)
                        val removePasswordCacheDir = activity.primaryBaseActivity.getCacheDir()
                        // The output sits beside the source file, with every occurrence of the
                        // pdf_ext string resource in the name replaced by the decrypted_file
                        // resource.
                        var outFileNamepath = (file.getParentFile()
                            .getAbsolutePath()) + "/" + file.getName().replace(
                            activity.getString(R.string.pdf_ext),
                            activity.getString(R.string.decrypted_file)
                        )
                        try {
                            val nonEncFile = File(outFileNamepath)
                            // If that sibling file does not exist yet, a new temp file in the
                            // cache dir is used instead, named from that name without ".pdf", plus
                            // a generated part and ".pdf". An existing sibling is overwritten, and
                            // an IOException here is only printed while the sibling path is kept.
                            if (!nonEncFile.exists()) {
                                outFileNamepath = File.createTempFile(
                                    nonEncFile.name.replace(".pdf", ""), ".pdf",
                                    removePasswordCacheDir
                                ).absolutePath
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        // decryptedPath is set before the stream opens because both the output
                        // stream and the later print adapter read it from the activity.
                        activity.decryptedPath = outFileNamepath
                        // The password is passed as UTF-8 bytes; failures while opening or copying
                        // land in the g_2 or IOException catches, and only g_2 shows a toast.
                        val reader = x2_2(file.toString(), filepass.toByteArray(Charsets.UTF_8))
                        x2_2.B = true
                        val document = f_2()
                        // The stream is kept in out so the finally block can close it even when
                        // copying stops midway.
                        val copy = g1_2(document, FileOutputStream(activity.decryptedPath).also { out = it })
                        document.open()
                        val pageCount = reader.g()
                        // copy every page of the encrypted file into the decrypted one
                        for (page in 1..pageCount) {
                            // Page numbers run from 1 to pageCount inclusive, so a count of 0
                            // copies nothing.
                            copy.P(copy.Z(reader, page))
                        }
                        // The document is closed before printing so the output file is complete
                        // when the adapter reads it.
                        document.close()
                        val printManager =
                            activity.primaryBaseActivity.getSystemService("print") as PrintManager
                        printManager.print(
                            "Document",
                            PdfPrintAdapter(activity.decryptedPath),
                            PrintAttributes.Builder().build()
                        )
                        Log.d(
                            "BBTMSHETY",
                            "removePasswordUsingDefMasterPassword: " + activity.decryptedPath
                        )
                    } catch (e2: g_2) {
                        e2.printStackTrace()
                        Toast.makeText(activity, "Unable to open this file for printing", Toast.LENGTH_SHORT).show()
                        Log.d("BBTMSHETY", "removePasswordUsingDefMasterPassword: " + e2.message)
                    } catch (e3: IOException) {
                        e3.printStackTrace()
                        Log.d("BBTMSHETY", "removePasswordUsingDefMasterPassword2022: " + e3.message)
                    } finally {
                        // runCatching ignores any error from close, so closing never replaces an
                        // exception that was already handled.
                        runCatching { out?.close() }
                    }
                }
            }
            else->{
                // This branch makes no null or existence checks; a null or wrongly typed p1 or p2
                // fails the cast.
                val tempURI = p1 as Uri
                val tempMimeType=p2 as String
                Log.e("tempURI , tempMimeType", "$tempURI , $tempMimeType")
                AppUtils.openWithViewer(activity,tempURI,tempMimeType)
            }
        }
    }
}
