/*
 * Runs one viewer action on the given PDFViewerActivity, picked by the kind index fixed at
 * construction, and is handed out as a no-argument callback. Most actions toggle a reading
 * preference, persist it through AppPrefs and then reload or redraw the document so the change
 * shows at once. Others go back, show the loading view, build a gesture detector, or open the
 * all-files-access settings screen. Only kind 6 returns something other than Unit.
 */
package app.dialog

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.view.GestureDetector
import android.view.View
import app.ads.listing.AppState
import app.ads.listing.logFirebaseEvent
import app.editor.ViewGestureListener
import com.pelveno.pdf_editor_lib.presentation.pdf_view.PDFView
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PDFviewerAct.PDFViewerActivity
import prefs.AppPrefs

class PdfViewerActions(
    private val activity: PDFViewerActivity,
    private val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> activity.callSuperBackPressed()
            1 -> {
                logFirebaseEvent(activity, "pdf_viewer_activity_delete", "pdf deleted")
                AppState.isSubscribed = true
                activity.onBackPressed()
            }
            // Flips the page-by-page flag: when it is on, stores "0" and switches it off,
            // otherwise stores "1" and switches it on. commit writes synchronously, so the
            // preference is saved before the reload below.
            2 -> (if (activity.pageByPage) {
                logFirebaseEvent(activity, "pdf_viewer_activity_vertical", "pdf viewer verticla scroll")
                // AppPrefs.prefs must already be set, because the !! throws otherwise.
                val editor = AppPrefs.prefs!!.edit()
                editor.putString("PagebyPageForPDF", "0")
                editor.commit()
                activity.pageByPage = false
            } else {
                logFirebaseEvent(activity, "pdf_viewer_activity_horizontal", "pdf viewer horizontal scroll")
                val editor = AppPrefs.prefs!!.edit()
                editor.putString("PagebyPageForPDF", "1")
                editor.commit()
                activity.pageByPage = true
            }).also {
                // Runs after either branch so the new scroll mode takes effect at the same page.
                // isReady picks the password-aware loader, which needs password to be non-null,
                // and pdfFile must be set on both paths.
                if (activity.isReady) activity.loadPasswordProtectedPdf(
                    activity.pdfFile!!,
                    activity.currentPage,
                    activity.password!!
                ) else activity.loadPdf(activity.pdfFile!!, activity.currentPage)
            }
            // Flips night mode, storing "1" when turning it off and "2" when turning it on, and
            // calls loadPages so the view redraws in the new mode without reopening the file.
            3 -> (if (activity.nightMode) {
                logFirebaseEvent(activity, "pdf_viewer_activity_dark", "pdf viewer dark mode")
                val editor = AppPrefs.prefs!!.edit()
                editor.putString("nightModeForPDF", "1")
                editor.commit()
                (activity.binding.pdfView as PDFView).apply {
                    setNightMode(false); loadPages()
                }
                activity.nightMode = false
            } else {
                logFirebaseEvent(activity, "pdf_viewer_activity_bright", "pdf viewer bright mode")
                val editor = AppPrefs.prefs!!.edit()
                editor.putString("nightModeForPDF", "2")
                editor.commit()
                (activity.binding.pdfView as PDFView).apply {
                    setNightMode(true); loadPages()
                }
                activity.nightMode = true
            })
            4 -> activity.callSuperBackPressedAlt()
            5 -> (activity.binding.loadingView as View?)?.setVisibility(View.VISIBLE)
            6 -> {
                // The only branch whose result the caller uses: a GestureDetector driven by a
                // ViewGestureListener for this activity, built with argument 8.
                return GestureDetector(
                    activity,
                    ViewGestureListener(
                        activity,
                        8
                    )
                )
            }
            else -> {

                // Fallback for every other kind. When all-files access is not yet granted, it
                // opens the settings screen, and the result comes back under
                // permissionRequestCode.
                val i: Int = activity.permissionRequestCode
                if (!Environment.isExternalStorageManager()) {
                    try {
                        activity.startOverlayWatching()
                        // Builds a "package:<name>" URI so the settings screen opens on this app's
                        // own entry.
                        val packageName =
                            String.format("package:%s", *arrayOf<Any>(activity.applicationContext.packageName))
                        val intent: Intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.data = Uri.parse(packageName)
                        activity.startActivityForResult(intent, i)
                    } catch (e: Exception) {
                        val intent2 = Intent()
                        intent2.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                        activity.startActivityForResult(intent2, i)
                    }
                }
            }
        }
        return Unit
    }
}
