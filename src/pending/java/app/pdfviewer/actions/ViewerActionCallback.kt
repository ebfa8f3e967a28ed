/*
 * Runs one of several viewer actions on PDFViewerActivity, chosen by type: showing or hiding the
 * page loader, showing the arrow view, asking for all-files access, leaving after a delete, and
 * toggling scroll mode or night mode. Both toggles save the new state in AppPrefs.prefs with a
 * synchronous commit and then update the activity's flags. The scroll toggle also reopens the
 * document at activity.currentPage, using the stored password when isPageScrollEnabled is set.
 * AppPrefs.prefs must be initialized before type 5 or the night mode toggle runs, since it is
 * dereferenced with !!.
 */
package app.pdfviewer.actions

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import prefs.AppPrefs
import app.ads.listing.AppState
import app.util.AppUtils
import com.github.barteksc.pdfviewer.PDFView
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity

class ViewerActionCallback(private val activity: PDFViewerActivity, private val type: Int) :
    () -> Unit {

    override fun invoke() {
        when(type){
            0->{ // showPageLoader
                PDFViewerActivity.showPageLoader(activity)
            }
            1->{ // hidePageLoader
                PDFViewerActivity.hidePageLoader(activity)
            }
            2->{ // show the arrow view
                // arrowView is nullable in the binding, so the safe call does nothing for layouts
                // without it.
                activity.binding.arrowView?.visibility=View.VISIBLE
            }
            3->{// request all-files access
                // The request starts only when the permission is not already granted;
                // Environment.isExternalStorageManager exists from API 30.
                if (!Environment.isExternalStorageManager()) {
                    try {
                        activity.prepareAllFilesAccess()
                        // The first attempt opens this app's own settings page, addressed by a
                        // package: URI built from the application's package name.
                        val intent = Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION")
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data = Uri.parse(String.format("package:%s", activity.applicationContext.packageName))
                        activity.startActivityForResult(intent, activity.permissionRequestCode)
                    } catch (e: Exception) {
                        // If that page cannot be started, the general all-files access screen
                        // opens instead; both results return under permissionRequestCode.
                        val intent = Intent()
                        intent.action = "android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"
                        activity.startActivityForResult(intent, activity.permissionRequestCode)
                    }
                }
            }
            4->{// deletePdf
                AppUtils.logAnalyticsEvent(activity,"pdf_viewer_activity_delete","pdf deleted")
                // AppState.isSubscribed is set to true on both delete and rename before leaving.
                AppState.isSubscribed = true
                activity.onBackPressed()

            }
            5->{// pageScrollMode
                // A true isPageByPage means page-by-page mode, saved as "1"; switching to vertical
                // scrolling saves "0".
                if (activity.isPageByPage) {
                    AppUtils.logAnalyticsEvent(activity, "pdf_viewer_activity_vertical",
                        "pdf viewer verticla scroll")
                    AppPrefs.prefs!!.edit().putString("PagebyPageForPDF", "0").commit()
                    activity.isPageByPage = false
                }
                else {
                    AppUtils.logAnalyticsEvent(activity, "pdf_viewer_activity_horizontal",
                        "pdf viewer horizontal scroll")
                    AppPrefs.prefs!!.edit().putString("PagebyPageForPDF", "1").commit()
                    activity.isPageByPage = true
                }
                // The file is reopened so the new mode applies; file, and filePassword on the
                // password path, must be non-null or !! throws.
                if (activity.isPageScrollEnabled) activity.openPdfWithPassword(activity.file!!,activity.currentPage,activity.filePassword!!)
                else  activity.openPdf(activity.file!!, currentPage = activity.currentPage)
            }
            else->{// night mode toggle
                // Turning night mode off saves "1" and turning it on saves "2"; n() is called on
                // the view after each setNightMode call.
                if (activity.isNightMode) {
                    AppUtils.logAnalyticsEvent(activity, "pdf_viewer_activity_dark",
                        "pdf viewer dark mode")
                    AppPrefs.prefs!!.edit().putString("nightModeForPDF", "1").commit()
                    val pdfView = activity.binding.pdfView as PDFView
                    pdfView.setNightMode(false)
                    pdfView.n()
                    activity.isNightMode = false
                }
                else {
                    AppUtils.logAnalyticsEvent(activity, "pdf_viewer_activity_bright",
                        "pdf viewer bright mode")
                    AppPrefs.prefs!!.edit().putString("nightModeForPDF", "2").commit()
                    val pdfView = activity.binding.pdfView as PDFView
                    pdfView.setNightMode(true)
                    pdfView.n()
                    activity.isNightMode = true
                }
            }
        }
    }
}
