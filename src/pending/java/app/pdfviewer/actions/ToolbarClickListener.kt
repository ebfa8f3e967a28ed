/*
 * Click handler for two toolbar buttons in the viewer. Type 0 posts a share task onto the
 * activity's actionHandler. Any other type switches the requested orientation between portrait and
 * landscape, logs the change, and records the visible page.
 */
package app.pdfviewer.actions

import android.content.pm.ActivityInfo
import android.view.View
import app.util.AppUtils
import com.github.barteksc.pdfviewer.PDFView
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class ToolbarClickListener(private val activity: PDFViewerActivity, private val type: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
       when(type){
           0->{
               // ViewerTask type 2 shares the file; posting it runs it later through the handler
               // rather than inside the click.
               activity.actionHandler.post(ViewerTask(activity, 2))
           }
           else->{
               // change orientation
               if (activity.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                   // Reached only when the request is exactly portrait; any other value, including
                   // the default unspecified one, goes to portrait in the else branch.
                   activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                   AppUtils.logAnalyticsEvent(activity, "pdf_viewer_activity_landscape",
                       "orientation changed to landscape")
                   // Both branches copy the page the PDFView shows into activity.currentPage,
                   // which ViewerActionCallback passes back as the start page when it reopens the
                   // file.
                   activity.currentPage=(activity.binding.pdfView as PDFView).currentPage
               } else {
                   activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                   AppUtils.logAnalyticsEvent(activity, "pdf_viewer_activity_portrait",
                       "orientation changed to protrait")
                   activity.currentPage=(activity.binding.pdfView as PDFView).currentPage
               }
           }

       }
    }
}
