/*
 * Handles two clicks on the file manager screen, chosen by mode. Mode 0 runs the activity's
 * back-ad routine, and any other mode opens the search screen. After search opens, the clicked
 * view is briefly disabled so repeat taps do nothing.
 */
package app.ui2

import android.content.Intent
import android.view.View
import app.util.AppUtils
import kotlin.jvm.internal.k_2
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.MainFileManager.MainFileManagerActivity
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SearchAct.SearchActivity

class MainFileManagerClickListener(val activity: MainFileManagerActivity, val mode: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> { activity.showBackAd() }
            else -> { activity.startActivity(Intent(activity, SearchActivity::class.java)); k_2.B(view); AppUtils.disableClickTemporarily(view) }
        }
    }
}
