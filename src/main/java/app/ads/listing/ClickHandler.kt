/*
 * One click listener serves two dialogs, chosen by the constructor that built it: type 1 checks a
 * new file name and starts RenameFileCoroutine, and type 0 saves the chosen theme and recreates
 * the activity. Both constructors pack their arguments into the same loosely typed fields, and
 * onClick casts them back by type. The field each value lands in must therefore match between a
 * constructor and its branch.
 */
package app.ads.listing

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM

import prefs.AppPrefs

class ClickHandler : View.OnClickListener {
    /**
     * 1 means file renaming and 0 means theme choice; the value is fixed at construction.
     */
    val type: Int
    /**
     * Typed as TextView because EditText and RadioButton are both TextViews; the next field is
     * KeyEvent.Callback because FragmentActivity and RadioButton both implement it.
     */
    val primaryView: TextView?
    val secondaryView: KeyEvent.Callback?
    val tertiaryView: Any?
    val dialog: Dialog
    val host: Any?
    val extra: Any?

    // File name input
    constructor(
        textView: EditText,
        fragment: FragmentActivity,
        fileObj: File,
        homeViewModel: HomeVM,
        storageVMP3: AllStorageFilesVM,
        dialog: Dialog,
    ) {
        // For renaming, the fields hold the edit text, the activity, the file, HomeVM and
        // AllStorageFilesVM in that order.
        type = 1
        this.primaryView = textView
        this.secondaryView = fragment
        this.tertiaryView = fileObj
        this.host = homeViewModel
        this.extra = storageVMP3
        this.dialog = dialog
    }

    // Theme selection
    constructor(
        setDefaultRadio: RadioButton,
        sheetDialog: Dialog,
        activity: Activity,
        lang: RadioButton,
        darkRadio: RadioButton,
        str: String?,
    ) {
        // Here the three view fields hold the default, light and dark radio buttons, and extra
        // holds the theme string that is compared after saving.
        type = 0
        this.primaryView = setDefaultRadio
        this.dialog = sheetDialog
        this.host = activity
        this.secondaryView = lang
        this.tertiaryView = darkRadio
        this.extra = str
    }

    override fun onClick(v: View) {
        when (type) {
            1 -> {
                val textView = primaryView as EditText
                val fragment = secondaryView as FragmentActivity
                val fileObj = tertiaryView as File
                val homeViewModel = host as HomeVM
                val storageVMP3 = extra as AllStorageFilesVM

                // Blank or whitespace-only names are rejected with an error on the field, and the
                // dialog stays open.
                if (textView.text.toString().trim().isNotEmpty()) {
                    Log.e("MYCFile=", fileObj.absolutePath.toString())

                    val inputMethodManager = fragment.getSystemService(
                        Context.INPUT_METHOD_SERVICE
                    ) as InputMethodManager
                    // This toggles the keyboard rather than explicitly hiding it.
                    inputMethodManager.toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT,
                        0
                    )

                    // RenameFileCoroutine receives the dialog along with the file, the field, the
                    // activity and both view models.
                    CoroutineScope(Dispatchers.IO).launch { renameFileCoroutine(fragment, homeViewModel, storageVMP3, fileObj, textView, dialog) }

                } else {
                    textView.error = fragment.resources.getString(R.string.required_)
                }
            }

            0 -> {
                val setDefaultRadio = primaryView as RadioButton
                val supportActivity = host as Activity
                val lang = secondaryView as RadioButton
                val darkRadio = tertiaryView as RadioButton
                val str = extra as String?

                // The default, light and dark buttons store "3", "1" and "2". Choosing the theme
                // that is already saved just closes the dialog without recreating, and with no
                // button checked the dialog stays open.
                if (setDefaultRadio.isChecked) {
                    if (AppPrefs.currentTheme() != "3") {
                        AppPrefs.saveTheme("3")
                        dialog.dismiss()
                        supportActivity.recreate()
                    } else {
                        dialog.dismiss()
                    }

                } else if (lang.isChecked) {
                    if (AppPrefs.currentTheme() != "1") {
                        AppPrefs.saveTheme("1")
                        dialog.dismiss()
                        supportActivity.recreate()
                        Log.e("Theeme", "Light")
                    } else {
                        dialog.dismiss()
                    }

                } else if (darkRadio.isChecked) {
                    if (AppPrefs.currentTheme() != "2") {
                        AppPrefs.saveTheme("2")
                        dialog.dismiss()
                        supportActivity.recreate()
                        Log.e("Theeme", "Dark")
                    } else {
                        dialog.dismiss()
                    }
                }
                // Compared with the saved theme after any save above; a null preferences object
                // also gives a mismatch and sets isBusy, so MainActivity recreates on resume.
                if (str != AppPrefs.preferences?.getString("CurrentTheme", "3")) {
                    AppState.isBusy = true
                }
            }
        }
    }
}
