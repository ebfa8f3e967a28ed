/*
 * Handles a click on a dialog button by running one of four actions chosen by the mode set at
 * construction. Modes 0 and 1 both dismiss the dialog and then send a back press to the activity.
 * Mode 2 toggles the soft keyboard and then dismisses the dialog. Any other mode stores
 * "isOutside" as true, opens the system document-tree picker for a result, and dismisses the
 * dialog.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.ui.AppPrefs

class DialogActionClickListener : View.OnClickListener {
    private var mMode = 0
    private var mActivity: Activity
    private var dialog: Dialog

    constructor(activity: Activity, dialog: Dialog, mode: Int) {
        mMode = mode
        mActivity = activity
        this.dialog = dialog
    }

    /**
     * This constructor takes the same arguments with the first two swapped, and it sets all three
     * fields in the same way.
     */
    constructor(dialog: Dialog, activity: Activity, mode: Int) {
        mMode = mode
        this.dialog = dialog
        mActivity = activity
    }

    override fun onClick(v: View) {
        when (mMode) {
            0 -> {
                dialog.dismiss()
                mActivity.onBackPressed()
            }

            1 -> {
                dialog.dismiss()
                mActivity.onBackPressed()
            }

            2 -> {
                val imm =
                    mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                dialog.dismiss()
            }

            else -> {
                AppPrefs.get(mActivity).putBoolean("isOutside", true)
                mActivity.startActivityForResult(
                    Intent(Intent.ACTION_OPEN_DOCUMENT_TREE),
                    9897
                )
                dialog.dismiss()
            }
        }
    }
}
