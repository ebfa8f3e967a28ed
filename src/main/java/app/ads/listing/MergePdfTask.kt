/*
 * Merges a list of PDF files into one new document on a background thread and reports progress and
 * the outcome to MergeSplitActivity. onPreExecute clears the success and failed flags and posts a
 * UI action. doInBackground opens the output, copies every page of each input file through the
 * writer in list order, and then flushes and closes everything. onPostExecute or onCancelled then
 * deletes inputs whose path passes contains("cache", false) and reports through onMergeFinished. success
 * and failed are written on the worker thread and read by those callbacks, so they are the only
 * link between the two halves.
 */
package app.ads.listing

import com.lowagie.text.pdf.PdfCopy
import com.lowagie.text.pdf.PdfReader

import app.adapters.ProgressDialogToggle

import android.graphics.Color
import android.os.AsyncTask
import android.util.Log

import com.lowagie.text.Document
import com.lowagie.text.ExceptionConverter
import com.lowagie.text.PageSize
import com.lowagie.text.Rectangle

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList

import model.PdfFileItem

import pdf.documentreader.pdfreader.documentviewer.MyTools.MergeSplit_Tools.ImageToPDFOptions
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.Merge_Split_Activity.MergeSplitActivity

import kotlin.text.contains

class MergePdfTask(
    mFilename: String,
    mFinPath: String,
    mergeFilesListener: MergeSplitActivity,
    pdfFiles: ArrayList<PdfFileItem>
) : AsyncTask<String, Void, Void>() {
    /**
     * Set only after every file has been processed, and reset if flushing or closing then throws;
     * onPostExecute deletes the output while it stays false.
     */
    var success = false
    /**
     * True only when doInBackground caught an exception, which lets the listener tell a failure
     * apart from a cancel or stop.
     */
    var failed = false
    var fileName = mFilename
    var outputPath = mFinPath
    val listener: MergeSplitActivity = mergeFilesListener
    val files: ArrayList<PdfFileItem> = pdfFiles
    /**
     * The vararg paths are ignored; the inputs come from files.
     */
    override fun doInBackground(vararg pdfpaths: String?): Void? {
        var openOut: FileOutputStream? = null
        var openReader: PdfReader? = null
        try {
            var totalpgcount = 0
            val imageToPDFOptions = ImageToPDFOptions()
            val mDocument = Document(
                Rectangle(PageSize.A4).apply {
                    // Color.red, Color.green and Color.blue of 0xffffff each give 255.
                    backgroundColor = java.awt.Color(Color.red(0xffffff), Color.green(0xffffff), Color.blue(0xffffff))
                },
                imageToPDFOptions.marginLeft,
                imageToPDFOptions.marginRight,
                imageToPDFOptions.marginTop,
                imageToPDFOptions.marginBottom
            )
            fileName += ".pdf"
            // The name is appended to outputPath with no separator, so mFinPath must end with one:
            // "/out/" and "a" give "/out/a.pdf".
            outputPath += fileName
            val mFileOutputStream = FileOutputStream(outputPath)
            openOut = mFileOutputStream
            val mWriter = PdfCopy(mDocument, mFileOutputStream)
            mDocument.open()
            val imagesSize: Int = files.size
            for (i in 0 until imagesSize) {
                // Cancellation or a stopsMerge item ends the merge at this file; pages already
                // written stay in the output and success is still set.
                if (this.isCancelled || files[i].stopsMerge) {
                    break
                }
                val mReader: PdfReader
                // A locked file whose path does not exist is still opened, but with no password.
                if (files[i].isLocked) {
                    if (File(files[i].path).exists()) {
                        mReader = PdfReader(files[i].path, files[i].password?.toByteArray())
                        openReader = mReader
                        mReader.setModificationAllowedWithoutOwnerPassword(true)
                        // This count bounds the page loop, and pages are numbered from 1.
                        val size: Int = mReader.numberOfPages
                        totalpgcount += mReader.numberOfPages
                        // Breaking here leaves only the page loop; the check at the top of the
                        // outer loop then stops the whole merge.
                        for (j in 1..size) {
                            if (isCancelled)
                                break
                            val mPdfContentByte = mWriter.getImportedPage(mReader, j)
                            mWriter.addPage(mPdfContentByte)
                            // Called on the worker thread with the file index, the file count and
                            // the running page total.
                            listener.onMergeProgress(i, files.size, totalpgcount)
                        }
                    } else {
                        mReader = PdfReader(files[i].path, null)
                        openReader = mReader
                        mReader.setModificationAllowedWithoutOwnerPassword(true)
                        val size: Int = mReader.numberOfPages
                        totalpgcount += mReader.numberOfPages
                        for (j in 1..size) {
                            if (this.isCancelled)
                                break
                            val mPdfContentByte = mWriter.getImportedPage(mReader, j)
                            mWriter.addPage(mPdfContentByte)
                            listener.onMergeProgress(i, files.size, totalpgcount)
                        }
                    }
                } else {
                    mReader = PdfReader(files[i].path, null)
                    openReader = mReader
                    mReader.setModificationAllowedWithoutOwnerPassword(true)
                    val size: Int = mReader.numberOfPages
                    totalpgcount = mReader.numberOfPages
                    for (j in 1..size) {
                        if (this.isCancelled)
                            break
                        // In unlocked files a page that throws is skipped, and the loop goes on to
                        // the next page.
                        try {
                            val mPdfContentByte = mWriter.getImportedPage(mReader, j)
                            mWriter.addPage(mPdfContentByte)
                            listener.onMergeProgress(i, files.size, totalpgcount)
                            AppState.folderLiveData.postValue(j)
                        } catch (e: Exception) {
                        }
                    }
                }
                // Each input is closed before the next one is opened.
                mReader.close()
                openReader = null
            }
            success = true
            try {
                mWriter.flush()
            } catch (e: IOException) {
                throw ExceptionConverter(e)
            }
            // Any exception from these closes lands in the outer catch, which turns success back
            // to false.
            mWriter.close()
            mFileOutputStream.flush()
            mFileOutputStream.close()
            mDocument.close()
        } catch (e: Exception) {
            success = false
            failed = true
            try {
                openReader?.close()
            } catch (ignored: Exception) {
            }
            try {
                openOut?.close()
            } catch (ignored: Exception) {
            }
            e.printStackTrace()
            Log.e("TAG", "doInBackgroundMerging: " + e.message)
        }
        return null
    }

    /**
     * Runs instead of onPostExecute after a cancel; the output file is not deleted here, and
     * success is always reported as false.
     */
    override fun onCancelled(result: Void?) {
        super.onCancelled(result)
        for (i in files.indices) {
            if (files[i].path.contains("cache", false)) {
                File(files[i].path).delete()
            }
        }
        this.listener.onMergeFinished(outputPath, false, failed)
    }

    override fun onPostExecute(result: Void?) {
        super.onPostExecute(result)
        for (i in files.indices) {
            if (files[i].path.contains("cache", false)) {
                File(files[i].path).delete()
            }
        }
        // Removes the incomplete output so that a failed merge leaves no file behind.
        if (!success) {
            File(outputPath).delete()
        }
        this.listener.onMergeFinished(outputPath, success, failed)
    }

    override fun onPreExecute() {
        super.onPreExecute()
        success = false
        failed = false
        val e = listener
        Log.e("Mergingggg", "Start")
        // Hands the activity and 1 to ProgressDialogToggle on the activity's UI thread before the
        // background work begins.
        e.runOnUiThread(ProgressDialogToggle(e, 1))
    }
}
