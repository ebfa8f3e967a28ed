/*
 * Reacts to the PDF view's load outcome for PDFViewerActivity. On success it stores the page count
 * in activity.totalPages and dismisses the activity's popup dialog. On failure it shows a message
 * and either leaves the screen or reopens the password prompt. Which failure branch runs depends
 * on isPageScrollEnabled, which the password flow sets before a protected file is opened.
 */
package app.pdfviewer.actions

import android.util.Log
import android.widget.Toast
import l5.b_2
import l5.c_2
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class PageLoadListener(private val activity: PDFViewerActivity, private val type: Int) : c_2,
    b_2 {
    override fun a(Count: Int) {
        // Both branches do the same work, so type makes no difference here.
        when(type){
            0->{// normal pdf
                Log.e("PDF_TotalPages:", Count.toString())
                activity.totalPages = Count
                activity.popupDialog.dismiss()
            }
            else->{
                Log.e("PDF_TotalPages:", Count.toString())
                activity.totalPages = Count
                activity.popupDialog.dismiss()
            }
        }

    }

    override fun onError(exp: Throwable) {
        Log.e("PDFFILLE", exp.message.toString())
        // An exception without a message counts as no match. Matching is
        // case-sensitive.
        if (exp.message?.contains("File not in PDF format or corrupted", false) == true){
            Toast.makeText(
                activity,
                R.string.file_Invalid,
                Toast.LENGTH_SHORT
            ).show()
            activity.onBackPressed()
        } else if (activity.isPageScrollEnabled) {
            Log.e("PDFFILLE3", exp.message.toString())
            Toast.makeText(
                activity,
                activity.resources.getText(R.string.wrongPassword),
                Toast.LENGTH_SHORT
            ).show()
            // ViewerTask type 3 sets isPageScrollEnabled again and shows the password dialog, so a
            // rejected password leads back to the prompt.
            activity.runOnUiThread(ViewerTask(activity,3))
        }
    }

}
