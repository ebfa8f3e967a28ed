/*
 * Click listener for a dialog's buttons. Mode 0 toggles the soft keyboard and closes the dialog;
 * any other mode sets a TinyDB flag and launches the system folder picker before closing.
 */
package app.ads.listing

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.fragment.app.FragmentActivity

import com.hm.admanagerx.utility.TinyDB

class DialogClickListener(
    val fragment: FragmentActivity,
    val dialog: Dialog,
    val mode: Int
) : View.OnClickListener {

    /**
     * Every mode other than 0 takes the picker branch, not just 1. "isOutside" is stored before
     * the launch, and the picker's result returns to the activity under request code 9897.
     */
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                // Mode 0: Toggle keyboard and dismiss dialog

                // Toggle keyboard
                val inputMethodManager = fragment.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                inputMethodManager.toggleSoftInput(
                    InputMethodManager.SHOW_IMPLICIT,
                    0
                )

                // Dismiss dialog
                dialog.dismiss()
            }

            else -> {
                // Mode 1: Open folder picker and dismiss dialog

                // Mark that we're opening external folder
                TinyDB.getInstance(fragment).putBoolean("isOutside", true)

                // Open folder picker
                fragment.startActivityForResult(
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                    9897
                )

                // Dismiss dialog
                dialog.dismiss()
            }
        }
    }
}
