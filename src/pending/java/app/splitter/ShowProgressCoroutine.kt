/*
 * Sets the popup text to the arranging-images string and shows the progress popup. It also sets
 * passwordProtected, which the thumbnail loop checks before rendering each page.
 */
package app.splitter

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PdfSplitingActivity.PDFSplitingActivity

fun showProgressCoroutine(activity: PDFSplitingActivity) {
        activity.progressTV2.text = activity.getString(R.string.arranging_images)
        activity.progress_popup_Dia.show()
        activity.passwordProtected = true
    }
