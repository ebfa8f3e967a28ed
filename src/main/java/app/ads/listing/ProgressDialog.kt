/*
 * Progress dialog with a transparent window whose constructor picks the activity theme from the
 * saved "CurrentTheme" preference before inflating its layout. A back press closes the shared
 * instance and runs a callback.
 */
package app.ads.listing

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import pdf.documentreader.pdfreader.documentviewer.R

import prefs.AppPrefs

class ProgressDialog(activity: Activity) : Dialog(activity) {

    init {
        try {
            window!!.setSoftInputMode(3)

            if (window != null) {
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                window!!.requestFeature(1)
            }
            // Overwrites the shared AppPrefs.preferences, which ClickHandler also reads.
            AppPrefs.preferences = activity.getSharedPreferences("APP", Context.MODE_PRIVATE)

            // "3", which is also the default when nothing is saved, follows the system night mode;
            // "2" forces dark, and any other value gives light.
            if (AppPrefs.preferences?.getString("CurrentTheme", "3") == "3") {

                if ((activity.resources.configuration.uiMode
                        and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    activity.setTheme(R.style.DarkTheme)
                } else {
                    activity.setTheme(R.style.LightTheme)
                }
            } else {

                if (AppPrefs.preferences?.getString("CurrentTheme", "3") == "2") {
                    activity.setTheme(R.style.DarkTheme)
                } else {
                    activity.setTheme(R.style.LightTheme)

                }
            }
            // This sits inside the try, so an exception earlier leaves the dialog without this
            // layout, and the catch only prints the trace.
            setContentView(R.layout.progress_dialog2)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * Shared by all dialogs of this class; this class reads it but does not set it.
         */
        var instance: ProgressDialog? = null

        /** Run after back dismisses the shown instance; a screen that needs to react sets it. */
        var ProgressDiaCusClass_Backpressed: () -> Unit = {}
    }

    override fun onBackPressed() {
        // Back is ignored unless instance is set and showing. In that case it dismisses that
        // instance, which need not be this dialog, and calls ProgressDiaCusClass_Backpressed.
        if (instance != null && instance!!.isShowing) {
            instance!!.dismiss()
            ProgressDiaCusClass_Backpressed.invoke()

        }
    }

}
