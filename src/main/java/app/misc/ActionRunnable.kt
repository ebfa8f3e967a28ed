/*
 * Runs one deferred step on an untyped target, choosing the step by an integer code. Each branch
 * casts the target to the type its code expects, so a mismatched pair throws ClassCastException
 * before anything changes. Branches either set a field on the target, open a file, start an
 * activity, or fire an optional callback in AppUtils.
 */
package app.misc

import android.content.Intent
import android.view.View
import app.ads.listing.openFile
import app.util.AppUtils
import java.io.File
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.FileManagerActivity.FileMangerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MergeSplit_Succeess_Activity.MergeSplit_Succeess_Activity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MianActivity.MainActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.PurchasingActivity.PurchasingActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity
import pdf.documentreader.pdfreader.documentviewer.language.SelectLanguageActivity
import pdf.documentreader.pdfreader.documentviewer.office.AppActivity
import app.defaultreader.ViewerOptionsSheet

// Runs the posted action selected by [action] on [target].
class ActionRunnable(val target: Any, val action: Int) : Runnable {
    override fun run() {
        when (action) {
            // Hides the view but keeps its layout space, unlike GONE.
            3 -> (target as View).visibility = View.INVISIBLE
            4 -> (target as FileMangerActivity).state = 2
            5 -> {
                val activity = target as MergeSplit_Succeess_Activity
                // Every "/root" in the path is removed, so "/root/storage/a.pdf" opens as
                // "/storage/a.pdf".
                openFile(activity, File(activity.outputPath.toString().replace("/root", "")))
            }
            6 -> (target as MainActivity).backPressedOnce = false
            7 -> {
                // A pageCount of zero makes the modulo below throw ArithmeticException; with 3
                // pages, item 2 wraps to 0.
                val activity = target as PurchasingActivity
                // Advance to the next page, wrapping around to the first one
                val next = (activity.binding.viewPager.currentItem + 1) % activity.pageCount
                activity.binding.viewPager.currentItem = next
            }
            8 -> {
                val context = target as MySettingActivity
                val intent = Intent(context, SelectLanguageActivity::class.java)
                intent.putExtra("FROM_SETTINGS", true)
                context.startActivity(intent)
            }
            9 -> {
                val name = (target as ViewerOptionsSheet).myfile.name
                // The check is case-sensitive, so "A.PDF" takes the else branch.
                if (name.endsWith(".pdf")) {
                    // Both callbacks may be null, and then this code does nothing.
                    AppUtils.onPdfSelected?.invoke()
                } else {
                    AppUtils.onRotateDocument?.invoke() // the office viewer's reading mode
                }
            }
            // Any code not matched above, including negatives, is refused (the ad-SDK and office-engine
            // steps of codes 0-2, 10, 11 and the default are not built).
            else -> throw IllegalArgumentException("ActionRunnable action $action")
        }
    }
}
