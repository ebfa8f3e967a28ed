package app.helpers

import android.app.Activity
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.ads.listing.ProgressDialog
import pdf.documentreader.pdfreader.documentviewer.R

/**
 * Keeps at most one dialog in the shared ProgressDialog.instance: a dialog still showing is
 * cancelled before a new one takes its place. Any exception is printed and swallowed, so callers
 * never see a failure.
 */
fun showProgressDialog(activity: Activity, message: String) {
    try {
        val current = ProgressDialog.instance
        if (current != null && current.isShowing) {
            ProgressDialog.instance!!.cancel()
        }
        val dialog = ProgressDialog(activity)
        ProgressDialog.instance = dialog
        dialog.setCanceledOnTouchOutside(false)
        ProgressDialog.instance!!.setCancelable(false)
        val shown = ProgressDialog.instance
        if (shown != null) {
            // The message is set only when the dialog's layout has this text view; otherwise the
            // dialog shows without it.
            val messageView = shown.findViewById<TextView>(R.id.TV_TV)
            if (messageView != null) {
                messageView.text = message
            }
        }
        ProgressDialog.instance!!.show()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Dismisses the shared dialog but leaves ProgressDialog.instance set; showProgressDialog checks
 * isShowing, so a dismissed instance is simply replaced.
 */
fun dismissProgressDialog() {
    Log.e("ProgressBar__1", "hideProgressBar")
    try {
        val current = ProgressDialog.instance
        if (current != null) {
            current.dismiss()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * From API 35, where a window is always drawn edge to edge, the view is padded by the system bars
 * whenever insets arrive, so its content stays clear of them. Below API 35 the view is left
 * untouched and no insets listener is set. Callable as applyEdgeToEdgeInsets(view) too.
 */
fun View.applyEdgeToEdgeInsets() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
    }
}

@JvmName("applyEdgeToEdgeInsetsTo")
fun applyEdgeToEdgeInsets(view: View) = view.applyEdgeToEdgeInsets()
