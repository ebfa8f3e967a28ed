/*
 * Builds an untitled dialog with a transparent background and the progress_dialog2 layout,
 * choosing a dark or light theme from the stored CurrentTheme preference before the content is
 * set. Back presses act on the companion's current dialog, and dialog exposes the shared
 * ProgressDialog instance.
 */
package app.util

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.view.WindowManager
import app.ads.listing.ProgressDialog
import prefs.AppPrefs
import pdf.documentreader.pdfreader.documentviewer.R

class ThemedProgressDialog(context: Context?) : Dialog(context!!) {
    init {
        // Any failure here is only printed, so the dialog can end up without its layout.
        try {
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
            if (window != null) {
                window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window!!.requestFeature(Window.FEATURE_NO_TITLE)
            }
            AppPrefs.prefs = context!!.getSharedPreferences("APP", Context.MODE_PRIVATE)
            // CurrentTheme "3", also the default when unset, follows the system night mode; "2"
            // forces dark, and any other value gives light.
            if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "3") {
                when (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> context.setTheme(R.style.DarkTheme)
                    else -> context.setTheme(R.style.LightTheme)
                }
            } else if (AppPrefs.prefs?.getString("CurrentTheme", "3") == "2") {
                context.setTheme(R.style.DarkTheme) //Dark
            } else {
                context.setTheme(R.style.LightTheme) // Light
            }
            setContentView(R.layout.progress_dialog2)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Dismisses the companion's current dialog, which need not be this one, and fires the
     * back-pressed callback only if it was showing; when current is null nothing happens and the
     * dialog stays open.
     */
    override fun onBackPressed() {
        if (current != null) {
            if (current!!.isShowing) {
                current!!.dismiss()
                ProgressDialog.ProgressDiaCusClass_Backpressed.invoke()
            }
        }
    }

    companion object {
        /**
         * Callers must set this for a back press to close anything.
         */
        var current: ThemedProgressDialog? = null

        /** The shared loading dialog that app.helpers.showProgressDialog shows. */
        val dialog: Dialog? get() = ProgressDialog.instance

    }
}
