/*
 * Opens the PDF at the activity's selected path, fills the activity's page list with one
 * placeholder per page, attaches a SplitPagesAdapter to the recycler view, and then renders page
 * thumbnails, refreshing each row as its image arrives. Every UI step switches to the main
 * dispatcher, while parsing and rendering run in the caller's context. The activity's isProtected
 * acts as a running flag: it is set before loading, checked in each thumbnail callback, and
 * cleared once rendering returns.
 */
package split

import android.util.Log
import app.ads.listing.generatePdfImages
import app.editor.input.PageTree
import adapter.SplitPagesAdapter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pdf.documentreader.pdfreader.documentviewer.MyTools.MyRealm_.AllFiles_RealmDataModel
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

class SplitPdfTask(val activity: PDFSplitingActivity) {
    suspend fun execute() {
        // A null path throws NullPointerException here, and an empty path returns before any
        // dialog is shown.
        val outputDirPath = activity.selectedPath!!

        if (!(outputDirPath.length > 0)) {
            return
        }

        withContext(Dispatchers.Main) {
            activity.progressTV2.text = activity.getString(R.string.arranging_images)
            activity.progress_popup_Dia.show()
            activity.isProtected = true
        }

        val outputDir = File(outputDirPath)
        // The password is passed as UTF-8 bytes, or as null when the activity has none.
        val exciting = PageTree(outputDir.absolutePath, activity.password?.toByteArray(Charsets.UTF_8))
        val root = exciting.root

        // The page count sets the size of the placeholder list, so a five-page PDF gives entries 0
        // to 4.
        val n = root.pageCount()

        // One empty placeholder entry per page until its thumbnail is ready
        repeat(n) {
            val file =
                AllFiles_RealmDataModel("", "", 0, 0, 0, 0, false, false, "", "")
            activity.selectedPages.add(file)
        }

        withContext(Dispatchers.Main) {
            activity.helper = SplitPagesAdapter(activity, activity.selectedPages)
            activity.binding.recyclerView.adapter = activity.helper
            activity.helper?.let {
                // Both properties point at the same list instance the placeholders were added to.
                it.files = activity.selectedPages
                it.selectedFilePaths = activity.selectedPages
                it.notifyDataSetChanged()
            }
            activity.progress_popup_Dia.dismiss()
        }
         generatePdfImages(
             activity.applicationContext,
             outputDir, activity.password
         ) { pageNumber, filePath ->
             // Pages outside the list or arriving after the task finished are skipped
             if (activity.isProtected) {
                 // With five entries, pageNumber 5 or -1 is rejected and the callback reports
                 // false.
                 if (pageNumber >= 0 && pageNumber < activity.selectedPages.size) {


                     Log.d("Thumbnailllllll",""+ " " + filePath)
                     withContext(Dispatchers.Main) {
                         activity.selectedPages[pageNumber].pdf_Thumbnail = filePath
                         activity.selectedPages[pageNumber].file_path = filePath
                         // Only the row for this page is rebound, not the whole list.
                         activity.helper?.notifyItemChanged(pageNumber)
                         activity.progressTV2.text =
                             activity.getString(R.string.arranging_images)
                     }
                     return@generatePdfImages true
                 } else {
                     return@generatePdfImages false
                 }
             } else {
                 return@generatePdfImages false
             }
         }

        withContext(Dispatchers.Main) {
            // Clearing the flag after rendering makes any later callback report false.
            activity.isProtected = false
        }
    }
}
