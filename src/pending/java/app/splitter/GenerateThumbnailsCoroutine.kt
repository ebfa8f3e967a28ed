/*
 * Fills the split screen's page list and then renders a thumbnail for each page. It shows the
 * progress popup on Main and counts pages with ArchiveReader. It appends one blank
 * AllFiles_RealmDataModel per page to selectedPages and builds the adapter on Main. For each page
 * it opens the PDF with Pdfium, renders a small bitmap, saves it as a JPEG under the app's files
 * directory and sends the path to setThumbnailCoroutine on Main. Only the UI steps switch
 * dispatcher, so the rendering runs on whatever dispatcher the caller uses.
 */
package app.splitter

import android.graphics.Bitmap
import android.os.ParcelFileDescriptor
import android.util.Log
import app.reader.ArchiveReader
import app.util.AppUtils
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

suspend fun generateThumbnailsCoroutine(activity: PDFSplitingActivity) {
    // selectedPdfPath!! throws if the path is null. An empty path skips everything, including the
    // final call to splitCompletionCoroutine.
    if (activity.selectedPdfPath!!.isNotEmpty()) {
        withContext(Dispatchers.Main) {
            showProgressCoroutine(activity)
        }
        val pdfFile = File(activity.selectedPdfPath)
        // The password is passed as bytes, or as null when none is set.
        val pageCount = ArchiveReader(pdfFile.absolutePath, activity.password?.toByteArray()).getPageCount()
        for (i in 0 until pageCount)
            // The blank entries give the adapter one row per page before any thumbnail exists.
            // selectedPages is added to, not cleared.
            activity.selectedPages.add(AllFiles_RealmDataModel("", "", 0L, 0L, 0L, 0L, false, false, "", ""))
        withContext(Dispatchers.Main) {
            setupAdapterCoroutine(activity)
        }
        // The list index serves as both the Pdfium page number and the adapter position used in
        // setThumbnailCoroutine.
        activity.selectedPages.forEachIndexed { page, _ ->
            if (activity.passwordProtected) {
                var thumbnailPath: String? = null
                // The path is wrapped in a Ref because setThumbnailCoroutine reads it through
                // thumbnail.element.
                val thumbnail = Ref.ObjectRef<String?>()
                var openDescriptor: ParcelFileDescriptor? = null
                var openCore: PdfiumCore? = null
                var openDocument: PdfDocument? = null
                try {
                    val context = activity.applicationContext
                    val pdfiumCore = PdfiumCore(context)
                    openCore = pdfiumCore
                    context.contentResolver
                    // This read-write open is closed at once. It throws IOException or
                    // SecurityException when the file cannot be opened that way, and the catches
                    // below then skip this page.
                    ParcelFileDescriptor.open(
                        pdfFile,
                        ParcelFileDescriptor.MODE_READ_WRITE
                    ).close()
                    // Files that AppUtils reports as encrypted are opened read-only; all others
                    // are opened read-write.
                    val fileDescriptor =
                        if (AppUtils.isFileEncrypted(context, pdfFile)) ParcelFileDescriptor.open(
                            pdfFile,
                            ParcelFileDescriptor.MODE_READ_ONLY
                        )
                        else ParcelFileDescriptor.open(
                            pdfFile,
                            ParcelFileDescriptor.MODE_READ_WRITE
                        )
                    openDescriptor = fileDescriptor
                    val pdfDocument =
                        pdfiumCore.newDocument(fileDescriptor!!, activity.password)
                    openDocument = pdfDocument
                    // The same index is passed as both bounds, so only this page is opened.
                    pdfiumCore.openPage(pdfDocument, page, page)
                    val width = pdfiumCore.g(pdfDocument, page)
                    val height = pdfiumCore.d(pdfDocument, page)
                    val aspectRatio: Float = width.toFloat() / height.toFloat()
                    var thumbnailWidth = 110
                    var thumbnailHeight = 110
                    // The width stays at 110 and the height follows the ratio. For example, a
                    // ratio of 0.75 gives a height of 146, and a ratio of 2 gives a height of 55.
                    if (aspectRatio > 0) {
                        thumbnailHeight = (thumbnailWidth / aspectRatio).toInt()
                    } else {
                        thumbnailWidth = (thumbnailHeight * aspectRatio).toInt()
                    }
                    // RGB_565 stores no alpha and uses two bytes per pixel, which keeps these
                    // small thumbnails light.
                    val bitmap = Bitmap.createBitmap(thumbnailWidth, thumbnailHeight, Bitmap.Config.RGB_565)
                    pdfiumCore.renderPageBitmap(pdfDocument, bitmap, page, 0, 0, thumbnailWidth, thumbnailHeight, false)
                    val file = File(context.filesDir, "PDF Reader/.tempFiles")
                    if (!file.exists()) file.mkdirs()
                    // The file name comes from the current time in milliseconds, giving each
                    // render its own JPEG in the hidden .tempFiles folder.
                    val output = File(file.toString() + File.separator + "${System.currentTimeMillis()}.jpg")
                    AppUtils.saveBitmapAsJpeg(bitmap, output.absolutePath)
                    pdfiumCore.a(pdfDocument)
                    // Clearing openDocument keeps the finally block from calling a on this
                    // document a second time.
                    openDocument = null
                    Log.d("TAG", "thumbnailPath: ${output.absolutePath}")
                    thumbnailPath = output.absolutePath
                }  catch (e: IOException) {
                    e.printStackTrace()
                    Log.d("tesing--", e.message.toString())
                }catch (e: SecurityException) {
                    Log.d("TAG", "generateImageFromPdf: ${e.message}")
                } finally {
                    // Runs on success and on failure. It releases a document that is still open
                    // and closes the descriptor.
                    openDocument?.let { openCore?.a(it) }
                    openDescriptor?.close()
                }
                thumbnail.element = thumbnailPath

                    Log.d("Thumbnailllllll", " $thumbnailPath")
                // Only pages that rendered and saved successfully cause a UI update.
                if (thumbnail.element != null) {
                    withContext(Dispatchers.Main) {
                        setThumbnailCoroutine(thumbnail, activity, page)
                    }
                }
            }
        }
        // Completion is signalled only after every page has been tried.
        withContext(Dispatchers.Main) {
           splitCompletionCoroutine(activity)
        }
    }
  
}
