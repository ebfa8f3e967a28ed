/*
 * Popups shown for a screen: the image viewer's more-options sheet (app.dialogs.ImageOptionsSheet,
 * given the image's path and where the viewer was opened from) and the view lookup the popups'
 * bindings use.
 */
package app.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.iap.PopupDecision
import pdf.documentreader.pdfreader.documentviewer.R
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.dialogs.ImageOptionsSheet
import java.io.File
import views.ViewLookup

object PopupHelper {
    @JvmStatic
    fun showMoreOptionsImagePopupMenu(activity: FragmentActivity, file: File) {
        val sheet = ImageOptionsSheet()
        sheet.arguments = Bundle().apply {
            putString("Image_Path", file.absolutePath)
            putInt("FileOpenFrom", activity.intent.getIntExtra("FileOpenFrom", 1))
        }
        sheet.show(activity.supportFragmentManager, "Image_Options")
    }

    @JvmStatic
    fun findChildById(id: Int, root: View): View? = ViewLookup.findChildViewById(id, root)

    /** The exit popup's content for an ad or fallback decision: a close button that ends in onClose. */
    @JvmStatic
    fun inflateExitPopup(inflater: LayoutInflater, container: ViewGroup?, activity: FragmentActivity,
                         decision: PopupDecision, onClose: () -> Any?): View =
        LinearLayout(inflater.context).apply {
            addView(Button(context).apply { setText(R.string.close); setOnClickListener { onClose() } })
        }
}
