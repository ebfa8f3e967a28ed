/*
 * Handles the confirm click for two dialogs, and the constructor used sets the mode: 0 for the
 * theme choice in settings and 1 for renaming a file. Each constructor stores its extra values in
 * the untyped param1 to param3 fields. onClick casts those fields back to the types that
 * constructor stored, so a mode only works with the values its own constructor provides. In theme
 * mode, the checked radio button picks the stored theme mode. In rename mode, a non-blank name
 * hands the work to renameFileCoroutine on the IO dispatcher.
 */
package app.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import prefs.AppPrefs
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import pdf.documentreader.pdfreader.documentviewer.R
import pdf.documentreader.pdfreader.documentviewer.Views.Activities.SettingActivity.MySettingActivity
import pdf.documentreader.pdfreader.documentviewer.vm.AllStorageFilesVM
import pdf.documentreader.pdfreader.documentviewer.vm.HomeVM
import java.io.File

class DialogClickListener2 : View.OnClickListener {

    /**
     * This is 0 when the theme-dialog constructor is used and 1 when the rename constructor is
     * used. onClick sends every value other than 0 to the rename branch.
     */
    private var mMode = 0
    private lateinit var mActivity: Activity
    private lateinit var dialog1: Dialog
    var mView: TextView? = null
    /**
     * param1 holds a RadioButton or a File, param2 holds a RadioButton or a HomeVM, and param3
     * holds a String or an AllStorageFilesVM, depending on which constructor ran.
     */
    private var param1: Any? = null
    private var param2: Any? = null
    private var param3: Any? = null


    constructor(
        view: RadioButton?,
        dialog: Dialog,
        activity: MySettingActivity,
        selectedThemePosition: RadioButton?,
        SelectedLanguagePos: RadioButton?,
        CurrentTheme: String?
    ) {
        mMode = 0
        mView = view
        dialog1 = dialog
        mActivity = activity
        param1 = selectedThemePosition
        param2 = SelectedLanguagePos
        param3 = CurrentTheme
    }

    constructor(
        view: EditText?,
        activity: FragmentActivity,
        file: File?,
        viewModel: HomeVM?,
        storageViewModel: AllStorageFilesVM?,
        dialog: Dialog
    ) {
        mMode = 1
        mView = view
        mActivity = activity
        param1 = file
        param2 = viewModel
        param3 = storageViewModel
        dialog1 = dialog
    }

    override fun onClick(v: View?) {
        when (mMode) {
            0 -> {

                // Buttons are checked in a fixed order: mView sets mode "3", param1 sets "1" and
                // param2 sets "2". If none is checked, the dialog stays open.
                val firstButton: RadioButton = mView as RadioButton
                if (firstButton.isChecked) {
                    // The activity is recreated only when the stored mode actually changes.
                    // Choosing the current mode just dismisses the dialog.
                    if (AppPrefs.getThemeMode() != "3") {

                        AppPrefs.setThemeMode("3")
                        dialog1.dismiss(); mActivity.recreate()
                    } else dialog1.dismiss();
                } else if ((param1 as RadioButton).isChecked){
                    if (AppPrefs.getThemeMode() != "1") {
                        AppPrefs.setThemeMode("1")
                        dialog1.dismiss();mActivity.recreate()
                        Log.e("Theeme", "Light")
                    } else dialog1.dismiss()
                }
                else if ((param2 as RadioButton).isChecked){
                    if (AppPrefs.getThemeMode() != "2") {
                        AppPrefs.setThemeMode("2")
                        dialog1.dismiss()
                        mActivity.recreate()
                        Log.e("Theeme", "Dark")
                    } else dialog1.dismiss();
                }

                // This compares the theme passed in at construction with the stored
                // "CurrentTheme", which defaults to "3". It sets the flag whenever the two differ.
                // If preferences is null, the right side is null, so any non-null param3 counts as
                // a change.
                if (param3 as String? != AppPrefs.preferences?.getString("CurrentTheme", "3"))
                    SettingsState.themeChanged = true

            }
            else -> {
                // These casts only hold for objects built with the second constructor. The first
                // constructor's RadioButton and String values would fail here.
                val field = mView as EditText
                val category = param1 as File
                val newClass = param2 as HomeVM
                val xImageView = param3 as AllStorageFilesVM
                val data = field.text.toString().trim()
                // A blank or all-space name shows the error on the field and leaves the dialog
                // open. No rename is attempted.
                if (data.isEmpty()) {
                    field.error = mActivity.resources.getString(R.string.required_)
                } else {
                    Log.e("MYCFile=", category.absolutePath.toString())
                    val imm =
                        mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
                    // The rename runs in a new scope that is not tied to the activity.
                    // renameFileCoroutine switches to the main dispatcher itself for its UI calls.
                    CoroutineScope(Dispatchers.IO).launch {
                        renameFileCoroutine(field, mActivity, category, newClass,xImageView, dialog1)
                    }
                }
            }
        }

    }


}
